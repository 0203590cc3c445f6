/*
 * Drives the home screen's startup work. On creation it enables the notification panel when the
 * stored flag and push permission allow it, aligns the messaging topic subscription with the
 * device language, seeds the opt-in state from the home host, and starts a background fetch of the
 * signed-in profile. Topic results go to two collector classes, which call back into
 * subscribeToTopic and write the "subscribed_topic" key, so that key is state shared across them.
 * Profile fetch results flow into downloadProfileImage and end in saveUserProfile.
 */
package com.zalrozo.beam.dashboard.activities.home

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.SignInResult
import app.analytics2.AnalyticsTracker
import app.home2.HomeHost
import app.messaging2.Messaging
import app.notification.NotificationPanel
import app.repository5.ProfileStore
import app.core.dispatch.DispatcherProvider
import app.storage3.AccountApi
import repository.FileDownloadRepository as FileDownloader
import storage.KeyValueStore
import com.zalrozo.beam.core.api.model.UserProfile
import com.zalrozo.common.util.NetworkRequest
import com.zalrozo.permission.api.model.PermissionType
import java.io.File
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import permission.PermissionManager

class HomeViewModel(
    internal val storage: KeyValueStore,
    private val coreNotificationManager: NotificationPanel,
    private val permissionManager: PermissionManager,
    private val topic: Messaging,
    private val homeRepository: HomeHost,
    private val eventLogger: AnalyticsTracker,
    private val appSecrets: ProfileStore,
    private val profileApi: AccountApi,
    private val dispatcher: DispatcherProvider,
    private val fileDownloader: FileDownloader
) : ViewModel(), DefaultLifecycleObserver {

    /**
     * Private mutable backing for optedIn. It starts false, is overwritten in init from
     * homeRepository.isActive(), and only optOut sets it afterwards.
     */
    private val optedInState = MutableStateFlow<Boolean>(false)
    val optedIn = optedInState.asStateFlow()

    /**
     * Every step runs in order at construction except the profile fetch, which is launched on the
     * IO dispatcher. Topic work started by syncTopic runs on viewModelScope's main dispatcher.
     */
    init {
        enableQuickActionIfPermitted()
        syncTopic()
        optedInState.value = homeRepository.isActive()
        viewModelScope.launch(dispatcher.io) {
            collectProfileUpdates()
        }
    }

    /**
     * Unsubscribes from the stored topic and passes each result to TopicResubscribeCollector,
     * which then subscribes to newTopic. The stored key changes only once that later subscribe
     * reports Subscribed.
     */
    private fun resubscribeTopic(
        currentTopic: String,
        newTopic: String
    ) {
        viewModelScope.launch {
            topic.unsubscribe(currentTopic)
                .collect(TopicResubscribeCollector(this@HomeViewModel, newTopic))
        }
    }

    private suspend fun collectProfileUpdates() {
        // With no stored user id nothing is fetched and the coroutine ends.
        val userId = appSecrets.getUserId() ?: return

        profileApi.fetchProfile(userId).collect { result ->
            when (result) {
                // Loading and failure results are ignored, so a failed fetch leaves the saved
                // profile as it was.
                NetworkRequest.LoadingResult,
                is NetworkRequest.Error,
                is NetworkRequest.Failed -> Unit

                is NetworkRequest.Success<*> -> {
                    // The payload is cast to SignInResult; a payload of any other type throws
                    // ClassCastException here.
                    val signInResult = result.value as SignInResult

                    when (signInResult.status) {
                        SignInResult.SignInStatus.VERIFIED -> {
                            signInResult.userDetails?.let { userDetails ->
                                downloadProfileImage(userDetails)
                            }
                        }

                        SignInResult.SignInStatus.REFRESHED -> {
                            // The returned token is written back through setUserId before the
                            // profile is saved.
                            signInResult.token?.let { appSecrets.setUserId(it) }
                            signInResult.userDetails?.let { userDetails ->
                                downloadProfileImage(userDetails)
                            }
                        }

                        SignInResult.SignInStatus.UN_VERIFIED,
                        SignInResult.SignInStatus.USER_NOT_FOUND,
                        SignInResult.SignInStatus.ERROR -> {
                            /* no-op */
                        }

                        // Only this status clears the saved profile; the other unsuccessful
                        // statuses keep it.
                        SignInResult.SignInStatus.INVALID_CREDENTIALS -> {
                            appSecrets.clearProfile()
                        }
                    }
                }
            }
        }
    }

    /**
     * All three must hold: the stored "enable_quick_action" flag (false when absent), the push
     * notification permission, and isNotificationVisible(100) returning false.
     */
    private fun enableQuickActionIfPermitted() {
        if (storage.loadOrDefault(
                key = "enable_quick_action",
                default = false,
                classOfLoaded = Boolean::class.java
            ) && permissionManager.isGranted(PermissionType.PUSH_NOTIFICATIONS) &&
            coreNotificationManager.isNotificationVisible(100).not()
        ) {
            coreNotificationManager.enableNotificationPanel(true)
        }
    }

    /**
     * Refreshes the home host and drops the flag, so optedIn collectors receive false.
     */
    fun optOut() {
        homeRepository.refresh()
        optedInState.value = false
    }

    /**
     * Always saves the profile as verified. profileUrl holds the local path of the downloaded
     * image, or null when no file is passed.
     */
    private fun saveUserProfile(
        userDetails: SignInResult.UserDetails,
        file: File? = null
    ) {
        appSecrets.saveProfile(
            UserProfile(
                id = userDetails.userId,
                name = userDetails.name,
                email = userDetails.email,
                profileUrl = file?.absolutePath,
                isVerified = true
            )
        )
    }

    /**
     * Every outcome ends in saveUserProfile. With no URL the profile is saved without an image. A
     * failed download saves it with the URL cleared, and a successful one saves it with the
     * downloaded file's path.
     */
    private suspend fun downloadProfileImage(userDetails: SignInResult.UserDetails) {
        val profileUrl = userDetails.profileUrl

        if (profileUrl == null) {
            saveUserProfile(userDetails)
            return
        }

        fileDownloader.downloadFile(
            url = profileUrl,
            fileName = "user_profile_image.jpg",
            folderName = "Profile"
        ).collect { result ->
            when (result) {
                is NetworkRequest.Error,
                is NetworkRequest.Failed -> {
                    saveUserProfile(
                        userDetails.copy(
                            profileUrl = null
                        )
                    )
                }

                // Loading emissions save nothing; only Error, Failed and Success results save.
                NetworkRequest.LoadingResult -> Unit

                is NetworkRequest.Success ->
                    saveUserProfile(
                        userDetails = userDetails,
                        file = result.value.file
                    )
            }
        }
    }

    // A saved topic of "none" means no topic has been subscribed yet.
    private fun isTopicChanged(
        currentTopic: String?,
        newTopic: String?
    ): Boolean = currentTopic != newTopic && currentTopic != "none"

    private fun syncTopic() {
        // Only the language part of the default locale picks the topic.
        val deviceLanguage = Locale.getDefault().language
        val newTopic = homeRepository.resolveLabel(deviceLanguage)
        val currentTopic = storage.loadOrDefault(
            key = "subscribed_topic",
            default = "none",
            classOfLoaded = String::class.java
        )
        // Example: a stored topic A with resolved topic B unsubscribes from A, then subscribes to
        // B. A stored "none", or a stored topic already equal to B, goes straight to
        // subscribeToTopic(B).
        if (isTopicChanged(currentTopic, newTopic)) {
            resubscribeTopic(currentTopic, newTopic)
        } else {
            subscribeToTopic(newTopic)
        }
    }

    /**
     * Internal so the collectors can call it. The first parameter is the topic to subscribe to,
     * and topicKey is the storage key written when the subscribe reports Subscribed.
     */
    internal fun subscribeToTopic(currentTopic: String, topicKey: String = "subscribed_topic") {
        viewModelScope.launch {
            topic.subscribe(currentTopic)
                .collect(TopicSubscribeCollector(this@HomeViewModel, topicKey, currentTopic))
        }
    }
}
