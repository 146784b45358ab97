/*
 * Declares the primary red as a Compose Color value.
 */
package live.delhisuper.ui.theme

import androidx.compose.ui.graphics.Color

val redPrimary = Color(0xFFD32F2F)
