/*
 * Carries a photo's Uri and its matched products between Android components as a Parcelable.
 * writeToParcel writes the Uri, then the product count, then each product as a Serializable, and
 * CREATOR reads them back in that same order.
 */
package co.belvirex.app.search.modules.photosearch.viewobjects

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import co.belvirex.app.search.utils.pokos.PhotoSearchProduct

data class PhotoSearchResult(
    val imageUri: Uri,
    val products: List<PhotoSearchProduct>
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(this.imageUri, flags)
        parcel.writeInt(products.size)
        products.forEach { parcel.writeSerializable(it) }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PhotoSearchResult> {
            override fun createFromParcel(source: Parcel): PhotoSearchResult = PhotoSearchResult(
                source.readParcelable<Uri>(PhotoSearchResult::class.java.classLoader) as Uri,
                source.readInt().let { len -> mutableListOf<PhotoSearchProduct>().apply { repeat(len) { add(source.readSerializable() as PhotoSearchProduct) } } }
            )

            override fun newArray(size: Int): Array<PhotoSearchResult?> = arrayOfNulls(size)
        }
    }
}
