package app.tables

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.onboarding.SlideDirection

/**
 * Центральный компонент для анимации контента онбординга.
 *
 * Направление анимации берётся из [OnboardingState.direction].
 *
 * @param state Состояние онбординга
 * @param content Контент текущей страницы, который будет анимирован
 *
 */
@Composable
fun OnboardingAnimatedContent(
    state: OnboardingState,
    content: @Composable AnimatedContentScope.(OnboardingPage) -> Unit,
) {
    // The holder is rebuilt on every recomposition. contentKey joins the page's instanceKey and
    // pages, so a change in either gives the content a new key. transitionSpec reads
    // state.direction when a transition starts.
    AnimatedContent(
        modifier = Modifier.fillMaxSize(),
        targetState = AnimatedStateHolder(state.page, state.pages),
        transitionSpec = { contentTransform(state, this) },
        contentKey = ::instanceKeyOf,
        label = "onboarding_content",
        content = { animationState -> content(animationState.page) }
    )
}
/**
 * remember has no keys, so the state is built from the arguments of the first call. Later changes
 * to widgetStamp, the pages or the callbacks are ignored.
 */
@Composable
fun rememberOnboardingState(
    widgetStamp: List<Any> = ArrayList(),
    vararg block: OnboardingPage,
    onFinish: () -> Unit,
    onTryWidget: () -> Unit,
): OnboardingState = remember {
    // toList copies the vararg array, so the state keeps its own page list.
    OnboardingState(
        widgetStamp = widgetStamp,
        pageList = block.toList(),
        onFinishClick = onFinish,
        onTryWidgetEnd = onTryWidget,
    )
}

/**
 * Вычисляет смещение входа для Forward анимации.
 * Новый элемент появляется справа.
 *
 * @param fullWidth Ширина контейнера в пикселях
 * @return Положительное значение (справа)
 */
private fun forwardEnterOffset(fullWidth: Int): Int = fullWidth

/**
 * Вычисляет смещение выхода для Forward анимации.
 * Старый элемент уходит влево.
 *
 * @param fullWidth Ширина контейнера в пикселях
 * @return Отрицательное значение (влево)
 */
private fun forwardExitOffset(fullWidth: Int): Int = -fullWidth

/**
 * Вычисляет смещение входа для Backward анимации.
 * Новый элемент появляется слева.
 *
 * @param fullWidth Ширина контейнера в пикселях
 * @return Отрицательное значение (слева)
 */
private fun backwardEnterOffset(fullWidth: Int): Int = -fullWidth

/**
 * Вычисляет смещение выхода для Backward анимации.
 * Старый элемент уходит вправо.
 *
 * @param fullWidth Ширина контейнера в пикселях
 * @return Положительное значение (вправо)
 */
private fun backwardExitOffset(fullWidth: Int): Int = fullWidth

/**
 * Формирует ключ контента для AnimatedContent:
 * instanceKey страницы и значение pages, разделённые «_».
 */
private fun instanceKeyOf(it: AnimatedStateHolder): Any = "${it.page.instanceKey}_${it.pages}"

/**
 * Создаёт трансформацию контента для AnimatedContent.
 * Возвращает анимацию, соответствующую направлению навигации:
 * - Forward: старый элемент влево, новый справа
 * - Backward: новый элемент слева, старый справа
 *
 * @param state Состояние онбординга, задающее направление (Forward/Backward)
 * @param scope AnimatedContentTransitionScope, в котором создаётся анимация
 * @return ContentTransform с оффсетными анимациями
 */
private fun contentTransform(state: OnboardingState, scope: AnimatedContentTransitionScope<AnimatedStateHolder>): ContentTransform = when (state.direction) {
    // The new page comes in from the right and the old one leaves to the left. With a width of
    // 1080 px, the new page starts at x = 1080 and the old one ends at x = -1080.
    SlideDirection.Forward -> {
        slideInHorizontally(
            initialOffsetX = ::forwardEnterOffset
        ) togetherWith slideOutHorizontally(
            targetOffsetX = ::forwardExitOffset
        )
    }
    // This mirrors Forward. With a width of 1080 px, the new page starts at x = -1080 and the old
    // one ends at x = 1080.
    SlideDirection.Backward -> {
        slideInHorizontally(
            initialOffsetX = { fullWith -> backwardEnterOffset(fullWith) }
        ) togetherWith slideOutHorizontally(
            targetOffsetX = { fullWith -> backwardExitOffset(fullWith) }
        )
    }
}
