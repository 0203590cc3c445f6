package paywall

import billing3.Feature

/** The features the paywall lists. */
interface FeatureItemProvider {
    fun getFeatures(): List<Feature>
}
