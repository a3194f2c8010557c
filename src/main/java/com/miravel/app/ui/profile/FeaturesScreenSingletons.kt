/*
 * Holds reusable composable lambdas for a features screen: a bold title, a back arrow, a faint
 * divider, a gray chevron, three bold section headers, a spacer and a list icon. Because they are
 * vals on an object, each lambda is built once on first access, and the same instance is handed
 * out every time. The lambdas with a LazyItemScope receiver fit only lazy-list item blocks, while
 * the rest fit plain slots. No state is shared and no call order is needed.
 */
package com.miravel.app.ui.profile

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.List
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object FeaturesScreenSingletons {
    /**
     * A plain no-argument slot, such as a top bar title; the text is fixed in code rather than
     * read from resources.
     */
    val featuresTitle: @androidx.compose.runtime.Composable () -> Unit = { 
        androidx.compose.material3.Text(
            text = "Özellikler",
            fontWeight = androidx.compose.ui.text.font.FontWeight.Bold
        )
    }

    /**
     * The "Geri" description is read by screen readers, unlike the chevron and playlist icons,
     * whose null description marks them as decorative.
     */
    val backIcon: @androidx.compose.runtime.Composable () -> Unit = { 
        androidx.compose.material3.Icon(
            imageVector = androidx.compose.material.icons.Icons.Default.ArrowBack,
            contentDescription = "Geri"
        )
    }

    /**
     * Gray at alpha 0.2f keeps the divider faint; this color is fixed and does not follow
     * MaterialTheme, unlike the headers.
     */
    val divider: @androidx.compose.runtime.Composable () -> Unit = { 
        androidx.compose.material3.HorizontalDivider(
            color = androidx.compose.ui.graphics.Color.Gray.copy(alpha = 0.2f)
        )
    }

    val chevronIcon: @androidx.compose.runtime.Composable () -> Unit = { 
        androidx.compose.material3.Icon(
            imageVector = androidx.compose.material.icons.Icons.Default.ChevronRight,
            contentDescription = null,
            tint = androidx.compose.ui.graphics.Color.Gray
        )
    }

    /**
     * The LazyItemScope receiver lets this be passed directly as item content in a lazy list, but
     * not as a plain slot.
     */
    val suggestedFriendsHeader: @androidx.compose.runtime.Composable androidx.compose.foundation.lazy.LazyItemScope.() -> Unit = { 
        androidx.compose.material3.Text(
                    text = "Önerilen Arkadaşlar",
                    modifier = Modifier.padding(bottom = 16.dp),
                    color = androidx.compose.material3.MaterialTheme.colorScheme.onSurface,
                    fontWeight = androidx.compose.ui.text.font.FontWeight.Bold
                )
    }

    /**
     * Shares the other headers' styling: 16dp bottom padding and the onSurface color.
     */
    val recentlyWatchedHeader: @androidx.compose.runtime.Composable androidx.compose.foundation.lazy.LazyItemScope.() -> Unit = { 
        androidx.compose.material3.Text(
                        text = "Son İzlenenler",
                        modifier = Modifier.padding(bottom = 16.dp),
                        color = androidx.compose.material3.MaterialTheme.colorScheme.onSurface,
                        fontWeight = androidx.compose.ui.text.font.FontWeight.Bold
                    )
    }

    /**
     * A 24dp vertical gap that separates sections inside a lazy list.
     */
    val spacer: @androidx.compose.runtime.Composable androidx.compose.foundation.lazy.LazyItemScope.() -> Unit = { 
        androidx.compose.foundation.layout.Spacer(
                    modifier = Modifier.height(24.dp)
                )
    }

    val playlistsHeader: @androidx.compose.runtime.Composable androidx.compose.foundation.lazy.LazyItemScope.() -> Unit = { 
        androidx.compose.material3.Text(
                        text = "Oynatma Listelerim",
                        modifier = Modifier.padding(bottom = 16.dp),
                        color = androidx.compose.material3.MaterialTheme.colorScheme.onSurface,
                        fontWeight = androidx.compose.ui.text.font.FontWeight.Bold
                    )
    }

    /**
     * The 12dp padding sits outside the icon's own size, so the drawn area grows by 24dp in each
     * direction.
     */
    val playlistIcon: @androidx.compose.runtime.Composable () -> Unit = { 
        androidx.compose.material3.Icon(
                            imageVector = androidx.compose.material.icons.Icons.Default.List,
                            contentDescription = null,
                            modifier = Modifier.padding(12.dp),
                            tint = androidx.compose.material3.MaterialTheme.colorScheme.onSurface
                        )
    }
}
