/*
 * Computes the temperature at one camera pixel and publishes it as both text and a number.
 */
package com.belvivia.tcamviewer2.model

import com.belvivia.tcamviewer2.settingsDataManager

internal suspend fun setSpotmeter(
    dto: ImageDto,
    model: CameraViewModel,
    camX: Int,
    camY: Int
) {
    // Divisor depends on the camera's linear temperature resolution
    val div = if (dto.tLinearResolution == 0) 10f else 100f
    // Throws if the frame carries no image data.
    val imageData = dto.imageData!!
    val isCelsius = settingsDataManager.isUnitsCelsius()

    val (spotTemp, spotTempStr) = model.calcSpotTemp(imageData, camX, camY, div, isCelsius)

    // The string and numeric values are set one after the other from the same calculation.
    model._spotmeterTemp.value = spotTempStr
    model._spotmeterTempValue.value = spotTemp
}
