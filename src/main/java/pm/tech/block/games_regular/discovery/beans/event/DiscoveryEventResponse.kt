/*
 * Defines the two response events sent back through discovery: a button callback and a
 * login/logout change. Each event carries an id, a scope, a type and a Data payload. JSON goes
 * through the named custom serializers, while Android parceling is written by hand. Each
 * writeToParcel stores id, scope, the type's enum name and then the payload as a nested
 * Parcelable, and its ParcelCreator must read them back in exactly that order. Data is either the
 * Empty singleton or a ButtonId wrapping a single string.
 */
package pm.tech.block.games_regular.discovery.beans.event

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import pm.tech.block.games_regular.discovery.beans.common.DiscoveryResponseEventType
import discovery.serialization.DiscoveryEventDataSerializer
import discovery.serialization.DiscoveryEventResponseSerializer

@Serializable(with = DiscoveryEventResponseSerializer::class)
sealed class DiscoveryEventResponse : Parcelable {

    @Serializable
    data class ButtonClick(
        val id: String,
        val scope: String,
        val type: DiscoveryResponseEventType,
        val payload: Data,
    ) : DiscoveryEventResponse() {

        /**
         * Builds the reply to a button request by adding ":callback" to the request id, so "42"
         * becomes "42:callback", and by carrying the button's actionName as a ButtonId payload.
         */
        constructor(
            requestId: String,
            scope: String,
            buttonId: AbaButton.Executable,

            ) : this(
            id = "$requestId:callback",
            scope = scope,
            type = DiscoveryResponseEventType.EVENT,
            payload = Data.ButtonId(buttonId.actionName)
        )

        final override fun describeContents() = 0

        /**
         * The type is stored by its enum name, so renaming a DiscoveryResponseEventType constant
         * makes valueOf throw when an older parcel is read back.
         */
        final override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeString(id)
            writeString(scope)
            writeString(type.name)
            writeParcelable(payload, flags)
        }

        class ParcelCreator : Parcelable.Creator<ButtonClick> {
            /**
             * The reads mirror writeToParcel field for field; the !! calls hold because the
             * non-null fields never write null. The class loader lets readParcelable find the Data
             * subclass's CREATOR.
             */
            override fun createFromParcel(input: Parcel) = ButtonClick(
                id = input.readString()!!,
                scope = input.readString()!!,
                type = DiscoveryResponseEventType.valueOf(input.readString()!!),
                payload = input.readParcelable(ButtonClick::class.java.classLoader)!!,
            )

            override fun newArray(size: Int) = arrayOfNulls<ButtonClick>(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ButtonClick> = ParcelCreator()
        }
    }

    @Serializable
    data class AuthenticationChangeState(
        val id: String,
        val scope: String,
        val type: DiscoveryResponseEventType,
        val payload: Data,
    ) : DiscoveryEventResponse() {

        /**
         * The login flag alone picks the id: true gives "user:login" and false gives
         * "user:logout". There is no payload, so Empty is used.
         */
        constructor(
            scope: String,
            loggedIn: Boolean,
        ) : this(
            id = if (loggedIn) {
                "user:login"
            } else {
                "user:logout"
            },
            scope = scope,
            type = DiscoveryResponseEventType.EVENT,
            payload = Data.Empty
        )

        final override fun describeContents() = 0

        /**
         * Uses the same field layout and order as ButtonClick, so both creators decode their
         * parcels the same way.
         */
        final override fun writeToParcel(
            dest: Parcel,
            flags: Int,
        ) = with(dest) {
            writeString(id)
            writeString(scope)
            writeString(type.name)
            writeParcelable(payload, flags)
        }

        class ParcelCreator : Parcelable.Creator<AuthenticationChangeState> {
            override fun createFromParcel(input: Parcel) = AuthenticationChangeState(
                id = input.readString()!!,
                scope = input.readString()!!,
                type = DiscoveryResponseEventType.valueOf(input.readString()!!),
                payload = input.readParcelable(AuthenticationChangeState::class.java.classLoader)!!,
            )

            override fun newArray(size: Int) = arrayOfNulls<AuthenticationChangeState>(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<AuthenticationChangeState> = ParcelCreator()
        }
    }

    @Serializable(with = DiscoveryEventDataSerializer::class)
    sealed class Data : Parcelable {

        @Keep
        @Serializable
        object Empty : Data() {

            final override fun describeContents() = 0
            /**
             * Writes a placeholder int so the object has a body to read. The creator consumes it
             * to stay aligned with the parcel, and the stored value is never checked.
             */
            final override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
                writeInt(1)
            }

            class ParcelCreator : Parcelable.Creator<Empty> {
                /**
                 * Always returns the shared singleton rather than building a new instance.
                 */
                override fun createFromParcel(`in`: Parcel) = Empty.also {
                    `in`.readInt()
                }

                override fun newArray(size: Int) = arrayOfNulls<Empty>(size)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<Empty> = ParcelCreator()
        }

        @Keep
        @Serializable
        data class ButtonId(val data: String) : Data() {

            final override fun describeContents() = 0
            /**
             * The whole payload is one string, which createFromParcel reads back with !! because
             * data is never null.
             */
            final override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
                writeString(data)
            }

            class ParcelCreator : Parcelable.Creator<ButtonId> {
                override fun createFromParcel(`in`: Parcel) = ButtonId(
                    data = `in`.readString()!!,
                )

                override fun newArray(size: Int) = arrayOfNulls<ButtonId>(size)
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<ButtonId> = ParcelCreator()
            }
        }

        companion object
    }

    companion object
}
