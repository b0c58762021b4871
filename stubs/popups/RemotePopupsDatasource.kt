// Stand-in for the remote popups table of the backend: keeps its rows in memory and answers with them.
package popups

import com.velmerel.model.Popup

class RemotePopupsDatasource {
    val rows: MutableList<Popup> = mutableListOf()

    fun getPopups(): List<Popup> = rows.toList()
}
