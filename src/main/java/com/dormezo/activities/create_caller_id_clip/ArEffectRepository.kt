package com.dormezo.activities.create_caller_id_clip

import com.dormezo.activities.create_caller_id_clip.CreateCallerIdClipActivity.ArEffect
import com.dormezo.activities.create_caller_id_clip.CreateCallerIdClipActivity.ArEffectCategory
import com.dormezo.syncmeapp.App

/**
 * The built-in AR effects: the effect files the app ships in assets/ar_effects, each in the category its name
 * starts with ("mask", "effect" or "filter"), after a first "no effect" entry in every category.
 */
object ArEffectRepository {

    private const val EFFECTS_ASSETS_FOLDER = "ar_effects"

    fun populate(effectsByCategory: HashMap<ArEffectCategory, ArrayList<ArEffect>>) {
        val fileNames = App.instance.assets.list(EFFECTS_ASSETS_FOLDER).orEmpty().sorted()
        ArEffectCategory.values().forEach { category ->
            val prefix = category.name.lowercase()
            effectsByCategory[category] = ArrayList<ArEffect>().apply {
                add(ArEffect(""))
                fileNames.filter { it.startsWith(prefix) }.forEach { add(ArEffect(it)) }
            }
        }
    }
}
