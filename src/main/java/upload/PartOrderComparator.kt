/*
 * Orders uploaded parts by ascending part number.
 */
package upload

import com.zalrozo.data.transfer.data.model.UploadedPartData

class PartOrderComparator : Comparator<UploadedPartData> {

    override fun compare(
        o1: UploadedPartData,
        o2: UploadedPartData
    ) = compareValues(o1.partNumber, o2.partNumber)
}
