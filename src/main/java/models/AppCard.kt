package models

/**
 * One entry of the apps list: title, bundled icon file name (image), store link (bitlyLink),
 * package id (appId) and icon URL used when no bundled icon matches (imgLink).
 */
class AppCard(
    var title: String?,
    var image: String?,
    var bitlyLink: String?,
    var appId: String?,
    var imgLink: String?
)
