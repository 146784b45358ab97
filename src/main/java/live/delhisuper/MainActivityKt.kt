@file:JvmName("MainActivityKt")

package live.delhisuper

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import live.delhisuper.ui.theme.redPrimary

/**
 * Splash layout with no state; the caller's modifier is applied before fillMaxSize and the white
 * background.
 */
@Composable
fun SplashScreenContent(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Color.White),
        contentAlignment = Alignment.Center
    ) {
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // ContentScale.Fit keeps the whole logo visible inside the 220dp square without
            // cropping.
            Image(
                painter = painterResource(R.drawable.app_logo),
                contentDescription = "App Logo",
                modifier = Modifier.size(220.dp),
                contentScale = ContentScale.Fit
            )

            // Fixed 24dp gap between the logo and the title block.
            Spacer(modifier = Modifier.height(24.dp))

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Negative tracking tightens the 32sp black-weight title, while the LIVE label
                // below uses wide 4sp tracking.
                Text(
                    text = "DelhiSuper",
                    color = Color.Black,
                    style = MaterialTheme.typography.titleLarge.copy(
                        fontSize = 32.sp,
                        fontWeight = FontWeight.Black,
                        letterSpacing = (-1).sp
                    )
                )
                // Only this label takes the red theme colour; the title stays black.
                Text(
                    text = "LIVE",
                    color = redPrimary,
                    style = MaterialTheme.typography.labelSmall.copy(
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Black,
                        letterSpacing = 4.sp
                    )
                )
            }
        }
    }
}
