/*
 * Supplies composable item bodies for a lazy list, each typed with a LazyItemScope receiver so it
 * can be passed as an item's content. Two call DistanceMonitoringInfo and PersonalHelperInfo as
 * they are. The other two add padding to AttachedClinicHint and EmptyState and read colors from
 * LocalChatColors when composed.
 */
package doctorlist

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.theme.LocalChatColors
import ru.lordavel.lanrovex.ui.theme.component.AttachedClinicHint
import ru.lordavel.lanrovex.ui.theme.component.EmptyState

val textItemContent: @Composable LazyItemScope.() -> Unit =  {
    AttachedClinicHint(
        modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 16.dp),
        color = LocalChatColors.current.textColor
    )
}

val firstItemContent: @Composable LazyItemScope.() -> Unit =  {
    DistanceMonitoringInfo()
}

val secondItemContent: @Composable LazyItemScope.() -> Unit =  {
    PersonalHelperInfo()
}

/**
 * Modifier order matters here: the first padding insets the block, clip and background then paint
 * an 8dp-rounded area inside that inset, and the last padding adds 16dp above and below the
 * content inside the painted area.
 */
val actionItemContent: @Composable LazyItemScope.() -> Unit =  {
    EmptyState(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = 16.dp,
                end = 16.dp,
                top = 8.dp
            )
            .clip(RoundedCornerShape(8.dp))
            .background(LocalChatColors.current.backgroundColor)
            .padding(vertical = 16.dp)
    )
}
