/*
 * Lifecycle ViewModel for the notifications screen that holds no state.
 */
package com.example.firebase.ui.notifications;

import androidx.lifecycle.ViewModel;

public class NotificationsViewModel extends ViewModel {
}
