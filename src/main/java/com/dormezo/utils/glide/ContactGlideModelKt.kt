/*
 * Converts several contact models into ContactGlideModel, turning blank keys into null and
 * collecting only non-blank photo paths in a fixed order. It also defines two checks that look at
 * a model together with its fallback. The wrapper conversion nests models: the device contact's
 * big photo and key form the primary model. The stored entity's thumbnail and photo paths form its
 * fallback.
 */
@file:JvmName("ContactGlideModelKt")

package com.dormezo.utils.glide

fun ContactIdEntityWrapperModel.asGlideModel(): ContactGlideModel {
    val bigPhotoUrls = mutableListOf<String>().apply {
        wrapper.deviceContact?.bigPhoto?.url?.takeIf { it.isNotBlank() }?.let {
            add(it)
        }
    }

    val normalPhotoUrls = mutableListOf<String>().apply {
        wrapper.contactIdEntity.run {
            // The thumbnail path goes before the full photo path, so a list holding both is
            // [thumbnail, photo].
            thumbnailPath?.takeIf { it.isNotBlank() }?.let { add(it) }
            photoPath?.takeIf { it.isNotBlank() }?.let { add(it) }
        }
    }

    val fallback = ContactGlideModel.builder()
        .setContactKey(wrapper.contactIdEntity.contactKey?.takeIf { it.isNotBlank() })
        .setUrls(normalPhotoUrls)
        .build()

    // Only the primary model gets the wrapper's photoVersion; the fallback keeps the default
    // version 0.
    return ContactGlideModel.builder()
        .setContactKey(wrapper.deviceContact?.contactKey?.takeIf { it.isNotBlank() })
        .setUrls(bigPhotoUrls)
        .setFallback(fallback)
        .setCacheVersion(wrapper.photoVersion)
        .build()
}

/**
 * True only when both keys are null or blank. A missing fallback counts as a blank key.
 */
val ContactGlideModel.hasNoKey
    get() = contactKey.isNullOrBlank() && fallback?.contactKey.isNullOrBlank()

/**
 * The elvis operator binds tighter than &&. The result is true when this list is empty and the
 * fallback is either absent or also has no URLs.
 */
val ContactGlideModel.hasNoUrls
    get() = urls.isEmpty() && fallback?.urls?.isEmpty() ?: true

/**
 * The cache version comes from the big photo's crc, and that crc may be null when there is no big
 * photo.
 */
fun SyncDeviceContactModel.asGlideModel() = ContactGlideModel.builder()
        .setContactKey(contact.contactKey?.takeIf { it.isNotBlank() })
        .setUrls(
            mutableListOf<String>().apply {
                contact.bigPhoto?.url?.takeIf { it.isNotBlank() }?.let {
                    add(it)
                }
            }
        )
        .setCacheVersion(ContactPhotoVersion.versionFrom(contact.bigPhoto?.crc))
        .build()

fun ContactIdEntityModel.asGlideModel(): ContactGlideModel {
    val photoUrls = mutableListOf<String>().apply {
        entity.run {
            thumbnailPath?.takeIf { it.isNotBlank() }?.let { add(it) }
            photoPath?.takeIf { it.isNotBlank() }?.let { add(it) }
        }
    }

    return ContactGlideModel.builder()
        .setContactKey(entity.contactKey?.takeIf { it.isNotBlank() })
        .setUrls(photoUrls)
        .build()
}

fun ICEContactModel.asGlideModel() = ContactGlideModel.builder()
    .setContactKey(contact.contactKey?.takeIf { it.isNotBlank() })
    .setUrls(
        mutableListOf<String>().apply {
            contact.contactPhotoThumbnailPath?.takeIf { it.isNotBlank() }?.let { add(it) }
            contact.contactPhotoPath?.takeIf { it.isNotBlank() }?.let { add(it) }
        }
    )
    .setCacheVersion(contact.photoVersion)
    .build()

/**
 * lookupKey is stored without the blank check the other converters apply. The model has no URLs.
 */
fun ContactLookupModel.asGlideModel() = ContactGlideModel.builder()
    .setContactKey(lookupKey)
    .build()
