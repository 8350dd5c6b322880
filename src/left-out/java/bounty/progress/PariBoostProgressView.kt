package bounty.progress

import J.g_2
import X.H0_2
import X.n1_2
import androidx.compose.foundation.b_2
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.o_2
import androidx.compose.foundation.layout.r_2
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme3.AppTheme
import app.ui.background.shapedBackground
import app.ui.ext.testTag
import m0.e_2
import t0.j1_2
import u.E_2
import u.c_2
import u.j_2

@Composable
fun PariBoostProgressView(
    modifier: Modifier = Modifier,
    pariBoostProgress: ProgressValue,
    tag: String? = null
) {
    // Moves the shown value toward the new target over 300 ms rather than jumping. A Max progress
    // always targets 1f.
    val animatedProgress = c_2.d(
        targetValue = pariBoostProgress.value,
        j_2.l(
            durationMillis = 300,
            easing = E_2.d()
        ),
        label = ""
    )

    Box(
        modifier = modifier.i(AppTheme.spacing.medium)
            .shapedBackground(AppTheme.colors.surface, g_2.f()),
        contentAlignment = e_2.o()
    ) {
        H0_2.b(
            progress = { animatedProgress.value },
            modifier = Modifier
                .testTag(tag?.plus("_progress"))
                .f(),
            color = AppTheme.colors.primary,
            backgroundColor = AppTheme.colors.surface,
            strokeCap = j1_2.a.b()
        )

        // MinMax draws two labels, aligned differently. Max draws only the single max label,
        // tagged with _full_title.
        when (pariBoostProgress) {
            is ProgressValue.MinMax -> {
                n1_2.b(
                    text = pariBoostProgress.min,
                    modifier = Modifier
                        .testTag(tag?.plus("_min_title"))
                        .g(e_2.h())
                        .c(
                            AppTheme.colors.primary,
                            shape = g_2.c(AppTheme.spacing.medium / 2)
                        )
                        .d()
                        .k(
                            horizontal = AppTheme.spacing.medium
                        ),
                    style = AppTheme.typography.body,
                    color = AppTheme.colors.onSurface,
                )

                n1_2.b(
                    text = pariBoostProgress.max,
                    modifier = Modifier
                        .testTag(tag?.plus("_max_title"))
                        .g(e_2.f())
                        .c(
                            AppTheme.colors.surface,
                            shape = ArcOutline()
                        )
                        .d()
                        .k(
                            horizontal = AppTheme.spacing.medium
                        ),
                    style = AppTheme.typography.body,
                    color = AppTheme.colors.onSurfaceVariant,
                )
            }

            is ProgressValue.Max -> {
                n1_2.b(
                    text = pariBoostProgress.max,
                    modifier = Modifier
                        .testTag(tag?.plus("_full_title"))
                        .g(e_2.e()),
                    style = AppTheme.typography.body,
                    color = AppTheme.colors.onSurface,
                )
            }
        }
    }
}
