/*
 * Interprets a feedback submission reply. Error, Failure and Loading pass through unchanged, and a
 * Success holding a FeedbackResponseDto is split on its success flag.
 */
package app.mapper

import app.account.FeedbackStatus
import app.result.Result2
import com.zalrozo.beam.core.data.network.dto.FeedbackResponseDto

class FeedbackMapper : ConfigApplier {

    override fun applyConfig(dto: Result2): Result2 {
        return when (dto) {
            is Result2.Error -> {
                dto
            }
            is Result2.Failure -> {
                dto
            }
            is Result2.Loading -> {
                dto
            }
            is Result2.Success -> {
                val successDto = dto.value as FeedbackResponseDto
                // Only 1 yields a Success holding a FeedbackStatus with the description; any other
                // value becomes Result2.Error carrying the same text.
                when (successDto.success) {
                    1 -> {
                        successDto.description.toSuccessResult()
                    }
                    else -> {
                        Result2.Error(errorMessage = successDto.description)
                    }
                }

            }
        }
    }

    fun String.toSuccessResult() = Result2.Success(
        value = FeedbackStatus(
            success = 1,
            description = this
        )
    )

}
