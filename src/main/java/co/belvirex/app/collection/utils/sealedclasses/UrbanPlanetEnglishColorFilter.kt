/*
 * Defines the fourteen color filters for the English store, each an object whose colors list holds
 * the product color values grouped under it. UrbanPlanetColorFilter finds these objects by
 * reflection over this sealed class's subclasses. Adding or removing an object here therefore adds
 * or removes a filter, and the object's class name becomes that filter's name.
 */
package co.belvirex.app.collection.utils.sealedclasses

/**
 * Only direct object subclasses are picked up. A nested class or sealed class here has no object
 * instance, so mapNotNull drops it and none of its members show as filters.
 */
sealed class UrbanPlanetEnglishColorFilter : UrbanPlanetColorFilter() {

    /**
     * Values are written without spaces, such as "JetBlack". Charcoal is listed here and under
     * Gray, so one value can fall under more than one filter.
     */
    object Black : UrbanPlanetEnglishColorFilter() {
        override val colors = listOf(
            "Black",
            "Charcoal",
            "BlackwithWhite",
            "JetBlack",
            "SolidBlack",
            "PureBlack"
        )
    }

    /**
     * Some Blue values are listed elsewhere too: NeonBlue under Neon and Teal under Green.
     */
    object Blue : UrbanPlanetEnglishColorFilter() {
        override val colors = listOf(
            "LightDenim",
            "NeonBlue",
            "RinseDenim",
            "LightDenimBlue",
            "DenimBlue",
            "Blue",
            "Navy",
            "DarkBlue",
            "RoyalBlue",
            "BabyBlue",
            "LightBlue",
            "Turquoise",
            "Aqua",
            "OceanBlue",
            "MediumBlue",
            "GreyBlue",
            "DeepBlue",
            "NavyBlue",
            "MediumDenimBlue",
            "PacificBlue",
            "SkyBlue",
            "Teal",
            "MidnightBlue"
        )
    }

    object Brown : UrbanPlanetEnglishColorFilter() {
        override val colors = listOf(
            "Brown",
            "DarkBrown",
            "MediumBrown",
            "LightBrown",
            "Bronze",
            "Copper",
            "Mushroom"
        )
    }

    /**
     * The French family has no Camouflage object, so the French store shows one filter fewer than
     * this one.
     */
    object Camouflage : UrbanPlanetEnglishColorFilter() {
        override val colors = listOf(
            "Camouflage"
        )
    }

    object Green : UrbanPlanetEnglishColorFilter() {
        override val colors = listOf(
            "Green",
            "DarkGreen",
            "Jade",
            "HunterGreen",
            "NeonGreen",
            "Teal",
            "Sage"
        )
    }

    /**
     * The filter name follows the object name, so it shows as "Gray" although the values use the
     * "Grey" spelling.
     */
    object Gray : UrbanPlanetEnglishColorFilter() {
        override val colors = listOf(
            "Charcoal",
            "HeatherGrey",
            "DarkGrey",
            "LightGrey",
            "Silver"
        )
    }

    /**
     * Sand and Camel are shared with Yellow.
     */
    object Natural : UrbanPlanetEnglishColorFilter() {
        override val colors = listOf(
            "Cream",
            "Natural",
            "Beige",
            "Taupe",
            "Khaki",
            "Tan",
            "Sand",
            "Camel",
            "Oatmeal"
        )
    }

    /**
     * Every value here is also in its base hue's list, for example NeonPink under Pink and
     * NeonGreen under Green.
     */
    object Neon : UrbanPlanetEnglishColorFilter() {
        override val colors = listOf(
            "NeonBlue",
            "NeonYellow",
            "NeonOrange",
            "NeonPink",
            "NeonGreen"
        )
    }

    object Orange : UrbanPlanetEnglishColorFilter() {
        override val colors = listOf(
            "Orange",
            "NeonOrange",
            "DarkOrange",
            "Rust",
            "Coral",
            "Peach"
        )
    }

    object Pink : UrbanPlanetEnglishColorFilter() {
        override val colors = listOf(
            "Rose",
            "Pink",
            "LightPink",
            "Fuchsia",
            "Mauve",
            "NeonPink",
            "Magenta",
            "DarkPink",
            "DustyRose"
        )
    }

    /**
     * Mauve is shared with Pink.
     */
    object Purple : UrbanPlanetEnglishColorFilter() {
        override val colors = listOf(
            "Mauve",
            "Lilac",
            "Eggplant",
            "Purple",
            "DarkPurple",
            "Plum"
        )
    }

    object Red : UrbanPlanetEnglishColorFilter() {
        override val colors = listOf(
            "Wine",
            "Burgundy",
            "Red",
            "DarkRed",
            "Cherry",
            "BrightRed"
        )
    }

    object White : UrbanPlanetEnglishColorFilter() {
        override val colors = listOf(
            "White",
            "OffWhite",
            "Eggshell",
            "Clear",
            "Ivory"
        )
    }

    object Yellow : UrbanPlanetEnglishColorFilter() {
        override val colors = listOf(
            "Gold",
            "Yellow",
            "Mustard",
            "PaleYellow",
            "NeonYellow",
            "Sand",
            "Camel"
        )
    }
}
