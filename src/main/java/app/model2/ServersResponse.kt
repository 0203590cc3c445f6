/*
 * Pairs an STProvider with its server list. Both are nullable and mutable.
 */
package app.model2

import com.zalrozo.common.engine.model.STProvider
import com.zalrozo.common.engine.model.STServer

data class ServersResponse(var provider: STProvider?, var servers: MutableList<STServer>?)
