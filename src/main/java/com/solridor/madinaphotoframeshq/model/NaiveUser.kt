/*
 * Serializable, mutable pair of an integer position and a visibility flag.
 */
package com.solridor.madinaphotoframeshq.model

import java.io.Serializable

data class NaiveUser(
    var position: Int,
    var visibility: Boolean
) :
    Serializable
