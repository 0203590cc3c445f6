/*
 * Builds the dashboard's data state by combining the dashboard load flow with the subscription
 * flow, re-mapping the latest network request into a DataState for each pairing. A successful
 * request also pushes experiment configurations and the notification multiplier into the
 * Experiments object and asks the scanner host for plugins. These side effects therefore repeat on
 * every emission of either flow.
 */
package app.feedback2

import app.account.Configurations
import app.account.DataState
import app.account.ModuleType
import app.analytics2.AnalyticsTracker
import app.billing.SubscriptionResult
import app.dashboard.launch.AdConfigMapper
import app.reminder2.SubscriptionPrefs
import app.scanner2.ScannerHost
import app.storage3.SyncStateStore
import com.zalrozo.common.util.NetworkRequest
import dashboard.DashboardViewState
import datetime.DateTimeProvider
import experiments.Experiments
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import subscription.SubscriptionRepository

class DashboardInteractor(
    private val appUsageChecker: SubscriptionPrefs,
    private val subscriptionRepository: SubscriptionRepository,
    private val dashboardRepository: DataSource,
    private val configurationMapper: AdConfigMapper,
    private val adRepository: ScannerHost,
    private val dateTimeProvider: DateTimeProvider,
    private val purchasedStorage: SyncStateStore,
    private val eventLogger: AnalyticsTracker,
    private val experiments: Experiments
) : SuspendAction {

    override suspend fun run(): Any? {

        val viewState = dashboardRepository.load() as Flow<NetworkRequest<*>>
        // combine emits only once both flows have produced a value, then again whenever either
        // emits, pairing it with the other's latest value.
        return viewState.combine(
            subscriptionRepository.observeSubscription()){value,
                                                                         billingState ->
            (billingState.resolveSubscriptionState { value.toViewState() })
        }

    }




    /**
     * Failed and Subscribed both build the state from the request. NotSubscribed also builds it;
     * any other result gives the same state as an unrecognised request.
     */
    private fun SubscriptionResult.resolveSubscriptionState(
        onNotSubscribed: () -> DataState<DashboardViewState>
    ) : DataState<DashboardViewState>{
        return when (this) {
            is SubscriptionResult.Failed -> onNotSubscribed()
            is SubscriptionResult.NotSubscribed -> onNotSubscribed()
            is SubscriptionResult.Subscribed -> onNotSubscribed()
            else -> DataState(null, true,false)
        }

    }

    /**
     * Success yields Loaded with both flags false, Error yields the Error state with both flags
     * false, Failed yields no state with the second flag set, and any other kind yields no state
     * with the first flag set.
     */
    private fun  NetworkRequest<*>.toViewState()  : DataState<DashboardViewState>{
        if(this is NetworkRequest.Success<*>){
            val configuration = configurationMapper.buildConfig(this.value as Configurations)
            val ads = configuration.ads
            val adLimit = configuration.adLimitation
            val experiments = configuration.experiments
            val country = configuration.country
            // The experiment map and multiplier are written before plugins are built, so they are
            // refreshed on each successful emission.
            this@DashboardInteractor.experiments.setConfigurations(experiments as Map<ModuleType, Map<String, Any>>)
            this@DashboardInteractor.experiments.setNotificationMultiplier(this.value.notifications.intervalMultiplier)
            val plugins  = adRepository.handleResult(ads,adLimit,country)
            return DataState(DashboardViewState.Loaded(plugins),false,false)
        }
        else if(this is NetworkRequest.Error){
            return DataState(DashboardViewState.Error,false, false)
        }
        else if(this is NetworkRequest.Failed){
            return DataState(null, false, true)
        }
        // Reached for any request kind not matched above.
        return DataState(null, true, false)
    }

}
