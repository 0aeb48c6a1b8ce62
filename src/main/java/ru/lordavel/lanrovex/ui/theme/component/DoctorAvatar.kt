package ru.lordavel.lanrovex.ui.theme.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.LocalAppColors
import image.RemoteImage

/**
 * A doctor's round photo. Until the photo arrives, or without one, the circle shows a tint that
 * tells the doctor's sex: blue for a man (true), pink for a woman (false), grey when unknown.
 */
@Composable
fun DoctorAvatar(modifier: Modifier = Modifier, size: Dp, photoUrl: String?, gender: Boolean? = null) {
    val colors = LocalAppColors.current
    val placeholder = when (gender) {
        true -> colors.blueTint
        false -> colors.pinkTint
        null -> colors.grayTint
    }
    Box(modifier = modifier.size(size).clip(CircleShape).background(placeholder)) {
        RemoteImage(photoUrl)
    }
}

/** A radio button's circle: filled in the accent color when [selected], outlined otherwise. */
@Composable
fun RadioIcon(modifier: Modifier = Modifier, selected: Boolean) {
    val accent = LocalAppColors.current.accent
    Box(modifier = modifier.clip(CircleShape).border(2.dp, accent, CircleShape).padding(5.dp)) {
        if (selected) Box(Modifier.size(10.dp).clip(CircleShape).background(accent))
    }
}
