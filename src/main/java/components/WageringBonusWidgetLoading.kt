package components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.bravotra.loading.IntegratedJalmeLinWidgetLoading
import app.theme3.AppTheme
import chips.ChipsBountyLoading

/** The wagering widget's placeholder while its offer loads: the bonus card's shimmer. */
@Composable
fun WageringBonusWidgetLoading() {
    IntegratedJalmeLinWidgetLoading()
}

/** The same placeholder with a row of chip placeholders under it for the wager factor filters. */
@Composable
fun WageringBonusWidgetWithFilterLoading() {
    Column(verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.verticalSpacing)) {
        IntegratedJalmeLinWidgetLoading()
        Row(
            Modifier.padding(horizontal = AppTheme.dimens.horizontalPadding),
            horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.itemSpacing),
        ) {
            repeat(3) { ChipsBountyLoading() }
        }
    }
}
