/*
 * Holds the platform, package and version strings that describe an app.
 */
package app.account

class AppInfo2(val platform: String, val appPackage: String, val versionNumber: String)
