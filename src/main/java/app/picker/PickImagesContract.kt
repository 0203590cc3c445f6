package app.picker

import android.provider.MediaStore

abstract class PickImagesContract : PickerContract() {

    companion object {

        /**
         * Возвращает максимальное количество элементов, которые можно выбрать в средстве выбора
         * медиа. Если средство выбора фото недоступно, возвращает Int.MAX_VALUE.
         */
        fun getMaxPickImages(): Int {
            // Without the system photo picker no limit applies, so the count is unbounded.
            return if (PhotoPickerSupport.isPhotoPickerAvailable()) {
                MediaStore.getPickImagesMaxLimit()
            } else Int.MAX_VALUE
        }

    }


}
