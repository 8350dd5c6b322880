/*
 * Creates a ChangePasswordApi implementation from the given RetrofitClient.
 */
package changepassword

import app.retrofit.RetrofitClient

class ChangePasswordApiProvider {
    fun createApi(retrofitFactory: RetrofitClient): ChangePasswordApi =
        retrofitFactory.create(ChangePasswordApi::class.java)
}
