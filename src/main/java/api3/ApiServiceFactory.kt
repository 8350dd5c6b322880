package api3

import app.retrofit.RetrofitClient
import jalvedor.api.JalvedorService

class ApiServiceFactory {
    fun createService(retrofitFactory: RetrofitClient): JalvedorService {
        // Each call asks the factory for a new JalvedorService; nothing is cached here.
        return retrofitFactory.create(JalvedorService::class.java)
    }
}
