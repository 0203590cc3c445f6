package notification.sidechannel

/**
 * A click on the splash consent text: the link phrase tapped (terms and conditions or privacy
 * policy), as ConsentContent reports it.
 */
typealias DashboardEvent = String
