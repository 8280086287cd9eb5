/*
 * Defines the thirteen color filters for the French store, found by the same reflection over
 * sealed subclasses as the English family. Each object's class name becomes the filter name shown
 * for that store. Looking up an English name such as "Black" while the French store is active
 * therefore returns an empty list.
 */
package co.belvirex.app.collection.utils.sealedclasses

/**
 * Marked internal, so it is visible only within its module. The base class reaches it from its
 * private store-selection getter.
 */
internal sealed class UrbanPlanetFrenchColorFilter : UrbanPlanetColorFilter() {

    object Blanc : UrbanPlanetFrenchColorFilter() {
        override val colors = listOf(
            "Blanc",
            "Blanccassé",
            "Clair",
            "Coquilledoeuf"
        )
    }

    /**
     * Bleufluo is also under Neon and Sarcelle under Vert, so a product with either value matches
     * two filters.
     */
    object Bleu : UrbanPlanetFrenchColorFilter() {
        override val colors = listOf(
            "Blue",
            "Marine",
            "Bleudenim",
            "BleuMarine",
            "Bleufluo",
            "BleuCiel",
            "Bleumoyen",
            "Bleudenimpâle",
            "Bleupâle",
            "Bleuroi",
            "Bleufoncé",
            "Bleumer",
            "Bleudenimfoncé",
            "Bleulayette",
            "Bleugris",
            "BleuJeanMoyen",
            "Océan",
            "BleuProfond",
            "BleuPacifique",
            "BleuCiel",
            "Sarcelle"
        )
    }

    object Brun : UrbanPlanetFrenchColorFilter() {
        override val colors = listOf(
            "Brun",
            "Brunfoncé",
            "Brunmoyen",
            "Brunpâle",
            "Bronze",
            "Cuivre",
            "Champignon"
        )
    }

    object Gris : UrbanPlanetFrenchColorFilter() {
        override val colors = listOf(
            "Grisnoir",
            "Gris",
            "Argent",
            "Grisfoncé",
            "Grispâle"
        )
    }

    /**
     * Sable and Chameau also belong to Naturel.
     */
    object Jaune : UrbanPlanetFrenchColorFilter() {
        override val colors = listOf(
            "Jaune",
            "Moutarde",
            "Gold",
            "Sable",
            "Chameau",
            "Jaunefluo",
            "Jaunepâle"
        )
    }

    object Naturel : UrbanPlanetFrenchColorFilter() {
        override val colors = listOf(
            "Naturel",
            "Kaki",
            "Beige",
            "Crème",
            "Taupe",
            "Sable",
            "Chameau",
            "Avoine",
            "Havane"
        )
    }

    object Noir : UrbanPlanetFrenchColorFilter() {
        override val colors = listOf(
            "Noir",
            "GrisNoir",
            "Noiretblanc",
            "NoirTotal",
            "NoirdeJais",
            "NoirPur"
        )
    }

    /**
     * Shares the simple name "Neon" with the English object. Only one family is read for a given
     * store, so the two names never appear in the same list.
     */
    object Neon : UrbanPlanetFrenchColorFilter() {
        override val colors = listOf(
            "Bleufluo",
            "Jaunefluo",
            "Orangefluo",
            "Rosefluo",
            "Vertfluo"
        )
    }

    object Orange : UrbanPlanetFrenchColorFilter() {
        override val colors = listOf(
            "Orange",
            "Orangefoncé",
            "Orangefluo",
            "Rouille",
            "Corail",
            "Pêche"
        )
    }

    /**
     * Mauve and Fuchsia are shared with Violet, and Rosefluo with Neon.
     */
    object Rose : UrbanPlanetFrenchColorFilter() {
        override val colors = listOf(
            "Rose",
            "Dragée",
            "Mauve",
            "Rosepâle",
            "Rosepoudré",
            "Rosefluo",
            "Fuchsia",
            "Magenta"
        )
    }

    object Rouge : UrbanPlanetFrenchColorFilter() {
        override val colors = listOf(
            "Rouge",
            "Bourgogne",
            "Écarlate",
            "Cerise",
            "Rougevin",
            "Rougefoncé",
        )
    }

    /**
     * Vertfluo is shared with Neon and Sarcelle with Bleu.
     */
    object Vert : UrbanPlanetFrenchColorFilter() {
        override val colors = listOf(
            "Vert",
            "Vertfoncé",
            "Jade",
            "Vertforêt",
            "Vertfluo",
            "Sarcelle",
            "Sauge"
        )
    }

    object Violet : UrbanPlanetFrenchColorFilter() {
        override val colors = listOf(
            "Mauve",
            "Lilas",
            "Violet",
            "Violetfoncé",
            "Fuchsia",
            "Prune",
            "Aubergine"
        )
    }
}
