/*
 * Models a banner ad's lifecycle as a closed set of states, so a when over AdState can be
 * exhaustive. Every state is a data class holding a nullable ad tag, and each overrides toString
 * to print a short upper-case label with that tag for logs.
 */
package app.ads.banner

sealed interface AdState {
    data class LoadingState(val adTag: String?) : AdState {
        override fun toString(): String {
            return "LOADING(adTag=$adTag)"
        }
    }
    data class LoadedState(val adTag: String?) : AdState {
        override fun toString(): String {
            return "LOADED(adTag=$adTag)"
        }
    }
    /**
     * LOAD differs from LOADING only by its class. Data class equality also compares the class, so
     * LoadState("a") never equals LoadingState("a").
     */
    data class LoadState(val adTag: String?) : AdState {
        override fun toString(): String {
            return "LOAD(adTag=$adTag)"
        }
    }

    data class DisplayedState(val adTag: String?) : AdState {
        override fun toString(): String {
            return "DISPLAYED(adTag=$adTag)"
        }
    }

    data class DisplayState(val adTag: String?) : AdState {
        override fun toString(): String {
            return "DISPLAY(adTag=$adTag)"
        }
    }

    data class ClosedState(val adTag: String?) : AdState {
        override fun toString(): String {
            return "CLOSED(adTag=$adTag)"
        }
    }
    data class FailedState(val adTag: String?) : AdState {
        override fun toString(): String {
            return "FAILED(adTag=$adTag)"
        }
    }

    /**
     * Even the NONE state carries a tag, which may be null.
     */
    data class NoneState(val adTag: String?) : AdState {
        override fun toString(): String {
            return "NONE(adTag=$adTag)"
        }
    }
}
