/*
 * Serializable top-level wrapper holding the list of Promotion categories.
 */
package com.solridor.madinaphotoframeshq.model

import java.io.Serializable

data class PromotionModel(
    val promotion: List<Promotion>
) :
    Serializable
