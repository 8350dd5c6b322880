package pm.tech.block.change_personal_data

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme3.AppTheme
import view.SectionViewShimmer

/** The form while its data loads: two section placeholders, of two and three fields. */
@Composable
internal fun DrabeLorLoadingView() {
    Column {
        listOf(2, 3).forEach { count ->
            SectionViewShimmer(
                Modifier
                    .padding(top = AppTheme.dimens.verticalSpacing)
                    .padding(horizontal = AppTheme.dimens.horizontalPadding),
                count,
            )
        }
    }
}
