package com.zalsanor.novel.utils.extension

/** The text, or def when it is null or empty. */
fun String?.safeString(def: String = ""): String = if (this.isNullOrEmpty()) def else this

/** The number, or def when it is null. */
fun Int?.safeInt(def: Int = 0): Int = this ?: def

/** The flag, or def when it is null. */
fun Boolean?.safeBoolean(def: Boolean = false): Boolean = this ?: def

/** The number, or def when it is null. */
fun Int?.orDefault(def: Int): Int = this ?: def

/** The flag, or false when it is null. */
fun Boolean?.orFalse(): Boolean = this ?: false

/** The number, or 0.0 when it is null. */
fun Double?.orZero(): Double = this ?: 0.0
