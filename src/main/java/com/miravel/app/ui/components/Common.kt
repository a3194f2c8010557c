/*
 * Draws a circular avatar that either loads a remote image with Coil or shows a white person icon.
 * The box gives the circle shape and the placeholder colour. Its children are sized as fractions
 * of the box, so the caller's modifier sets the avatar's size.
 */
package com.miravel.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import coil.compose.SubcomposeAsyncImage
import com.miravel.app.util.toFullUrl

@Composable
fun AsyncAvatar(
    url: String?,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    placeholderColor: Color = Color.Gray.copy(alpha = 0.5f)
) {
    // Clipping before the background keeps the placeholder colour inside the circle.
    Box(
        modifier = modifier
            .clip(CircleShape)
            .background(placeholderColor),
        contentAlignment = Alignment.Center
    ) {
        // "none" marks an account without an avatar image
        if (!url.isNullOrBlank() && url != "none") {
            // While the image loads, a spinner fills half the box. If loading fails, the person
            // icon shows instead. Crop fills the circle without distortion and trims any overflow.
            SubcomposeAsyncImage(
                model = url.toFullUrl(),
                contentDescription = contentDescription,
                modifier = Modifier.fillMaxSize(),
                loading = {
                    CircularProgressIndicator(
                        modifier = Modifier.fillMaxSize(0.5f),
                        color = Color.White
                    )
                },
                error = {
                    Icon(
                        imageVector = Icons.Default.Person,
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(0.7f),
                        tint = Color.White
                    )
                },
                contentScale = ContentScale.Crop
            )
        } else {
            // A null, blank or "none" URL ends here. It uses the same icon and scale as the error
            // slot, so a missing image and a failed one look alike.
            Icon(
                imageVector = Icons.Default.Person,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(0.7f),
                tint = Color.White
            )
        }
    }
}
