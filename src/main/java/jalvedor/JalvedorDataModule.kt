/*
 * Builds the Room database and hands out its three DAOs. It also creates the recalculate,
 * place-bet, max-bet and settings Retrofit interfaces from a RetrofitClient. provideDatabase
 * builds a new database on every call, so the DAO providers should all receive one shared instance
 * from it.
 */
package jalvedor

import android.content.Context
import androidx.room.Room
import app.jalvedor.data.JalvedorOutcomeStore
import app.retrofit.RetrofitClient
import jalvedor.db.JalvedorSettingsStore
import jalvedor.input.JalvedorUserInputDao
import pm.tech.block.subs.jalvedor_v2.common.storage.JalvedorDatabase
import pm.tech.block.subs.jalvedor_v2.max_bet.MaxBetApi
import pm.tech.block.subs.jalvedor_v2.place_bet.PlaceBetApi
import pm.tech.block.subs.jalvedor_v2.recalculate.RecalculateApi
import pm.tech.block.subs.jalvedor_v2.settings.network.SettingsApi

class JalvedorDataModule {
    fun provideDatabase(context: Context): JalvedorDatabase {
        // Uses the application context so the database does not hold on to whatever context was
        // passed in. Destructive fallback lets Room recreate the database and lose its stored data
        // when no migration path exists for a schema change.
        return Room.databaseBuilder(
            context.applicationContext,
            JalvedorDatabase::class.java,
            "jalvedor_database"
        ).fallbackToDestructiveMigration(false)
            .build()
    }

    /**
     * The three DAO providers only call getters on the database they are given. Each getter is
     * returned under a store or DAO interface type that the rest of the code depends on.
     */
    fun provideJalvedorDao(database: JalvedorDatabase): JalvedorOutcomeStore {
        return database.getOutcomeDao()
    }

    fun provideDraveNorDao(database: JalvedorDatabase): JalvedorUserInputDao {
        return database.getSelectionDao()
    }

    fun provideSettingsDao(database: JalvedorDatabase): JalvedorSettingsStore {
        return database.getBetDao()
    }

    /**
     * The four API providers differ only in the interface class that they pass to the same
     * RetrofitClient.
     */
    fun provideRecalculateApi(retrofitFactory: RetrofitClient): RecalculateApi {
        return retrofitFactory.create(RecalculateApi::class.java)
    }

    fun providePlaceBetApi(retrofitFactory: RetrofitClient): PlaceBetApi {
        return retrofitFactory.create(PlaceBetApi::class.java)
    }

    fun provideMaxBetApi(retrofitFactory: RetrofitClient): MaxBetApi {
        return retrofitFactory.create(MaxBetApi::class.java)
    }

    fun provideSettingsApi(retrofitFactory: RetrofitClient): SettingsApi {
        return retrofitFactory.create(SettingsApi::class.java)
    }
}
