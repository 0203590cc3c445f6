/*
 * An Activity with no overrides, so it keeps all default Activity behavior.
 */
package com.zalrozo.beam.clone.util.sms

import android.app.Activity

class ComposeSmsActivity : Activity()
