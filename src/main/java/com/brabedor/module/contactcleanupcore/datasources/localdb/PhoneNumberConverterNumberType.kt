/*
 * Names the Gson type token for a list of PhoneNumber as its own class.
 */
package com.brabedor.module.contactcleanupcore.datasources.localdb

import com.brabedor.module.contactcleanupcore.models.PhoneNumber
import com.google.gson.reflect.TypeToken

class PhoneNumberConverterNumberType : TypeToken<List<PhoneNumber>>()
