/*
 * One selectable card type; the adapter shows its type text.
 */
package com.xy.scan.efficiencyc.bean

data class SSXFastCardTypeBean(var type: String, var selected: Boolean)
