package co.belvirex.app.collection.modules.collection

/**
 * Scroll distance threshold; its unit and use are not shown in this file.
 */
const val SCROLL_DELTA = 40
