/*
 * Bindings for the theme editor: each wraps a root view and finds its children once, assigning
 * them to non-null properties so a missing id throws at construction. The inflate helpers pass no
 * parent, so each root's layout_ attributes are dropped until it is added to a container.
 * FragmentModeTextBinding and ColorFilterBinding find an included view by an outer id and build an
 * OptionIconBinding around it, which scopes its icon lookup to that view.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.velmerel.R
import com.velmerel.utils.customviews.ZoomImageView

/** Views of layout activity_edit_theme. */
class ActivityEditThemeBinding(val root: View) {
    val relativeBottomBar: View = root.findViewById(R.id.relativeBottomBar)
    val relativeTitle: View = root.findViewById(R.id.relativeTitle)
    val viewPager: ViewPager2 = root.findViewById(R.id.viewPager)
    val tabLayout: TabLayout = root.findViewById(R.id.tabLayout)
    val txtTitle: TextView = root.findViewById(R.id.txtTitle)
    val btnCancel: Button = root.findViewById(R.id.btnCancel)
    val btnSave: Button = root.findViewById(R.id.btnSave)

    companion object {
        fun inflate(inflater: LayoutInflater) = ActivityEditThemeBinding(inflater.inflate(R.layout.activity_edit_theme, null))
    }
}

/** Views of layout tab_theme_editor. */
class TabThemeEditorBinding(val root: View) {
    val imgTab: ImageView = root.findViewById(R.id.imgTab)
    val viewSelected: View = root.findViewById(R.id.viewSelected)

    companion object {
        fun inflate(inflater: LayoutInflater) = bind(inflater.inflate(R.layout.tab_theme_editor, null))
        // bind wraps a view already inflated elsewhere; inflate routes through it, so both paths
        // find the same children.
        fun bind(view: View) = TabThemeEditorBinding(view)
    }
}

/** Views of layout snackbar_custom. */
class SnackbarCustomBinding(val root: View) {
    val txtMessage: TextView = root.findViewById(R.id.txtMessage)

    companion object {
        // Only bind is offered, so the caller must supply an already inflated view.
        fun bind(view: View) = SnackbarCustomBinding(view)
    }
}

/** Views of layout option_icon (included as a button beside an option list). */
class OptionIconBinding(val root: View) {
    /**
     * Has no inflate or bind helper; the containing bindings construct it from a view they found.
     */
    val icon: ImageView = root.findViewById(R.id.icon)
}

/** Views of layout fragment_mode_text. */
class FragmentModeTextBinding(val root: View) {
    val txtQuote: TextView = root.findViewById(R.id.txtQuote)
    val videoTheme: VideoView = root.findViewById(R.id.videoTheme)
    val imgTheme: ImageView = root.findViewById(R.id.imgTheme)
    val controllerPicker: RecyclerView = root.findViewById(R.id.controllerPicker)
    val subControllerPicker: RecyclerView = root.findViewById(R.id.subControllerPicker)
    val label: TextView = root.findViewById(R.id.label)
    val dropShadow: View = root.findViewById(R.id.dropShadow)
    /**
     * The icon lookup runs inside iconLayout only, so an icon id elsewhere in the layout cannot be
     * picked up.
     */
    val iconLayout = OptionIconBinding(root.findViewById(R.id.iconLayout))

    companion object {
        fun inflate(inflater: LayoutInflater) = FragmentModeTextBinding(inflater.inflate(R.layout.fragment_mode_text, null))
    }
}

/** Views of layout fragment_mode_image. */
class FragmentModeImageBinding(val root: View) {
    val container: View = root.findViewById(R.id.container)
    val relativeBackground: ConstraintLayout = root.findViewById(R.id.relativeBackground)
    val imgBackground: ImageView = root.findViewById(R.id.imgBackground)
    /**
     * Typed as ZoomImageView, so the layout's imgTheme must be that class or a subclass, or
     * construction throws ClassCastException.
     */
    val imgTheme: ZoomImageView = root.findViewById(R.id.imgTheme)
    val videoTheme: VideoView = root.findViewById(R.id.videoTheme)
    val tabLayout: TabLayout = root.findViewById(R.id.tabLayout)
    val colorFilterFragment: View = root.findViewById(R.id.colorFilterFragment)

    companion object {
        fun inflate(inflater: LayoutInflater) = FragmentModeImageBinding(inflater.inflate(R.layout.fragment_mode_image, null))
    }
}

/** Views of layout tab_item. */
class TabItemBinding(val root: View) {
    val imgOptionImage: ImageView = root.findViewById(R.id.imgOptionImage)
    val txtOption: TextView = root.findViewById(R.id.txtOption)

    companion object {
        fun inflate(inflater: LayoutInflater) = bind(inflater.inflate(R.layout.tab_item, null))
        fun bind(view: View) = TabItemBinding(view)
    }
}

/** Views of layout color_filter. */
class ColorFilterBinding(val root: View) {
    val controllerPicker: RecyclerView = root.findViewById(R.id.controllerPicker)
    /**
     * Same scoping as iconLayout: the option icon is looked up inside pickerButton alone.
     */
    val pickerButton = OptionIconBinding(root.findViewById(R.id.pickerButton))
    val dropShadow: View = root.findViewById(R.id.dropShadow)

    companion object {
        fun inflate(inflater: LayoutInflater) = ColorFilterBinding(inflater.inflate(R.layout.color_filter, null))
    }
}
