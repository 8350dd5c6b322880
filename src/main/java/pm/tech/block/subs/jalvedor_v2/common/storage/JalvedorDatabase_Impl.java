/*
 * Defines the Room schema for four tables, checks an existing database file against that schema,
 * and hands out the data-access objects that work over it. Room calls createOpenDelegate to get
 * the hooks it runs when the file is opened. createAllTables builds a new database, and
 * onValidateSchema compares each table's columns, foreign keys and indices with the expected
 * shape. onOpen turns on foreign keys and starts the invalidation tracker, which watches the same
 * four tables. The three DAO getters use this instance as a shared lock, and each builds its
 * implementation once, on first call, then keeps it in a volatile field.
 */
package pm.tech.block.subs.jalvedor_v2.common.storage;

import androidx.room.RoomOpenDelegate;

import androidx.room.util.DBUtil;

import androidx.room.util.TableInfo;

import androidx.sqlite.SQLite;

import androidx.sqlite.SQLiteConnection;

import jalvedor.input.JalvedorUserInputDao;

import jalvedor.input.JalvedorUserInputDaoImpl;

import app.jalvedor.data.JalvedorOutcomeDaoImpl;

import app.jalvedor.data.JalvedorOutcomeStore;

import jalvedor.db.JalvedorDaoImpl;

import jalvedor.db.JalvedorSettingsStore;

import androidx.room.InvalidationTracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database with four tables: jalvedor_settings, freebets, jalvedor_outcomes and
 * jalvedor_user_input. Table definitions, schema checks and lazily created DAOs live here.
 */
public final class JalvedorDatabase_Impl extends JalvedorDatabase {

   /**
    * Holds the JalvedorDaoImpl that getBetDao builds. It is null until the first call, and
    * volatile so a thread that reads it without the lock sees a fully built object.
    */
   private volatile JalvedorSettingsStore userInputDao;

   /**
    * Holds the JalvedorOutcomeDaoImpl that getOutcomeDao builds. It is null until the first call
    * and is read without the lock on later calls.
    */
   private volatile JalvedorOutcomeStore settingsDao;

   /**
    * Holds the JalvedorUserInputDaoImpl that getSelectionDao builds. It is null until the first
    * call and is read without the lock on later calls.
    */
   private volatile JalvedorUserInputDao outcomeDao;

   /**
    * Builds a new delegate on each call. The delegate keeps no state of its own and reaches this
    * database only through JalvedorDatabase_Impl.this in onOpen.
    */
   @Override
   protected RoomOpenDelegate createOpenDelegate() {
      // The delegate carries schema version 1 and two hashes. The first hash is the same value
      // createAllTables writes into room_master_table, so a schema change has to update both
      // strings together.
      final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "92ab1763b578ce54ec5384b578023fbb", "1db3a8a33a85b52c3d4d20ca06916f77") {
         // Runs on a new database. Each statement uses IF NOT EXISTS, so a table that is already
         // there is left as it is, with its rows.
         @Override
         public void createAllTables(SQLiteConnection connection) {
            // Holds one row per integer id. The nullable TEXT and INTEGER columns here must stay
            // nullable in the matching Column entries of onValidateSchema, or the next open fails
            // validation.
            SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `jalvedor_settings` (`id` INTEGER NOT NULL, `oddsChangePolicy` TEXT, `stakeInput` REAL NOT NULL, `bubbles` TEXT NOT NULL, `isMaxPresetEnabled` INTEGER NOT NULL, `arePresetsAccumulative` INTEGER NOT NULL, `parlayminimalOdd` TEXT, `parlayminBonusOutcomesQuantity` INTEGER, `parlayisParlayBonusAllowed` INTEGER, PRIMARY KEY(`id`))");
            // Each freebet belongs to one jalvedor_settings row through settingsId; deleting that
            // row deletes its freebets, but only while foreign keys are enabled in onOpen.
            SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `freebets` (`id` TEXT NOT NULL, `settingsId` INTEGER NOT NULL, `amount` TEXT NOT NULL, `expireDate` TEXT NOT NULL, `minimalBetOdd` TEXT, `maximalBetOdd` TEXT, `betTypes` TEXT NOT NULL, `lineType` TEXT, `sports` TEXT NOT NULL, `tournaments` TEXT NOT NULL, `eventIds` TEXT NOT NULL, `channels` TEXT NOT NULL, `offerId` TEXT NOT NULL, `playerOfferId` TEXT NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`settingsId`) REFERENCES `jalvedor_settings`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
            // Indexes settingsId so that finding a settings row's freebets, and the cascade
            // delete, need not scan the whole table. The index name and its ASC order are repeated
            // in onValidateSchema.
            SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_freebets_settingsId` ON `freebets` (`settingsId`)");
            // Stores each outcome with two groups of state columns, calculated_ and latest_. Every
            // calculated_ column may be null, while latest_odds, latest_status and
            // latest_marketStatus are NOT NULL.
            SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `jalvedor_outcomes` (`outcomeId` TEXT NOT NULL, `outcomeIdOld` TEXT NOT NULL, `eventId` TEXT NOT NULL, `sportId` TEXT NOT NULL, `categoryId` TEXT NOT NULL, `marketType` INTEGER NOT NULL, `marketValues` TEXT NOT NULL, `period` INTEGER NOT NULL, `subPeriod` INTEGER, `tradingType` INTEGER NOT NULL, `outcomeType` INTEGER NOT NULL, `outcomeValues` TEXT NOT NULL, `competitorsIds` TEXT NOT NULL, `competitorsName` TEXT NOT NULL, `marketName` TEXT NOT NULL, `outcomeName` TEXT NOT NULL, `processingState` TEXT NOT NULL, `calculated_odds` TEXT, `calculated_status` INTEGER, `calculated_eventStage` INTEGER, `calculated_lineItemId` TEXT, `calculated_marketStatus` INTEGER, `latest_odds` TEXT NOT NULL, `latest_status` INTEGER NOT NULL, `latest_eventStage` INTEGER, `latest_lineItemId` TEXT, `latest_marketStatus` INTEGER NOT NULL, PRIMARY KEY(`outcomeId`))");
            SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `jalvedor_user_input` (`id` INTEGER NOT NULL, `idempotencyKey` TEXT NOT NULL, `latest_amount` REAL NOT NULL, `latest_betTypeDto` TEXT NOT NULL, `latest_selectedFreebetId` TEXT, `calculated_amount` REAL, `calculated_betTypeDto` TEXT, `calculated_selectedFreebetId` TEXT, PRIMARY KEY(`id`))");
            // room_master_table holds a single row with id 42 that carries the schema hash. INSERT
            // OR REPLACE overwrites that row instead of adding a second one when this runs again.
            SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '92ab1763b578ce54ec5384b578023fbb')");
         }

         // Drops only the four data tables. room_master_table stays, and its single row is
         // overwritten when createAllTables runs again.
         @Override
         public void dropAllTables(SQLiteConnection connection) {
            SQLite.execSQL(connection, "DROP TABLE IF EXISTS `jalvedor_settings`");
            SQLite.execSQL(connection, "DROP TABLE IF EXISTS `freebets`");
            SQLite.execSQL(connection, "DROP TABLE IF EXISTS `jalvedor_outcomes`");
            SQLite.execSQL(connection, "DROP TABLE IF EXISTS `jalvedor_user_input`");
         }

         // Nothing more happens after creation, since createAllTables has already built the tables
         // and the hash row.
         @Override
         public void onCreate(SQLiteConnection connection) {
         }

         @Override
         public void onOpen(SQLiteConnection connection) {
            SQLite.execSQL(connection, "PRAGMA foreign_keys = ON");
            // Sets up change tracking on this connection for the four tables listed in
            // createInvalidationTracker.
            JalvedorDatabase_Impl.this.internalInitInvalidationTracker(connection);
         }

         // No work is needed before a migration runs.
         @Override
         public void onPreMigrate(SQLiteConnection connection) {
         }

         @Override
         public void onPostMigrate(SQLiteConnection connection) {
            // Removes Room's FTS sync triggers after a migration. No FTS tables are declared here,
            // as the empty shadow-table map in createInvalidationTracker shows.
            DBUtil.dropFtsSyncTriggers(connection);
         }

         // Checks the tables in this order: jalvedor_settings, freebets, jalvedor_outcomes,
         // jalvedor_user_input. It stops at the first mismatch and returns false with a message
         // naming the table, its entity class, and both the expected and the found shapes. It
         // returns true only after all four match.
         @Override
         public RoomOpenDelegate.ValidationResult onValidateSchema(
            SQLiteConnection connection) {
            // Expected shape of jalvedor_settings. In each Column the boolean is NOT NULL and the
            // following number is the 1-based position in the primary key, 0 for non-key columns;
            // any change to the CREATE TABLE statement needs the same change here.
            final Map<String, TableInfo.Column> _columnsBettingSettingsStorageDto = new HashMap<String, TableInfo.Column>(9);
            // id is the only primary-key column, at position 1. No column here has a default
            // value, which is why the default argument is null.
            _columnsBettingSettingsStorageDto.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
            _columnsBettingSettingsStorageDto.put("oddsChangePolicy", new TableInfo.Column("oddsChangePolicy", "TEXT", false, 0, null, 1));
            _columnsBettingSettingsStorageDto.put("stakeInput", new TableInfo.Column("stakeInput", "REAL", true, 0, null, 1));
            _columnsBettingSettingsStorageDto.put("bubbles", new TableInfo.Column("bubbles", "TEXT", true, 0, null, 1));
            _columnsBettingSettingsStorageDto.put("isMaxPresetEnabled", new TableInfo.Column("isMaxPresetEnabled", "INTEGER", true, 0, null, 1));
            _columnsBettingSettingsStorageDto.put("arePresetsAccumulative", new TableInfo.Column("arePresetsAccumulative", "INTEGER", true, 0, null, 1));
            _columnsBettingSettingsStorageDto.put("parlayminimalOdd", new TableInfo.Column("parlayminimalOdd", "TEXT", false, 0, null, 1));
            _columnsBettingSettingsStorageDto.put("parlayminBonusOutcomesQuantity", new TableInfo.Column("parlayminBonusOutcomesQuantity", "INTEGER", false, 0, null, 1));
            _columnsBettingSettingsStorageDto.put("parlayisParlayBonusAllowed", new TableInfo.Column("parlayisParlayBonusAllowed", "INTEGER", false, 0, null, 1));
            // Both sets are empty because jalvedor_settings declares no foreign keys or indices
            // itself. The key that points at it is listed under freebets.
            final Set<TableInfo.ForeignKey> _foreignKeysBettingSettingsStorageDto = new HashSet<TableInfo.ForeignKey>(0);
            final Set<TableInfo.Index> _indicesBettingSettingsStorageDto = new HashSet<TableInfo.Index>(0);
            final TableInfo _infoBettingSettingsStorageDto = new TableInfo("jalvedor_settings", _columnsBettingSettingsStorageDto, _foreignKeysBettingSettingsStorageDto, _indicesBettingSettingsStorageDto);
            // Reads the table as it actually exists in the file, so a table that is missing or was
            // built differently will not equal the expected info.
            final TableInfo _existingBettingSettingsStorageDto = TableInfo.read(connection, "jalvedor_settings");
            // The comparison covers columns, foreign keys and indices. A changed type,
            // nullability, key position or index on disk therefore ends up in this branch.
            if (!_infoBettingSettingsStorageDto.equals(_existingBettingSettingsStorageDto)) {
              return new RoomOpenDelegate.ValidationResult(false, "jalvedor_settings(pm.tech.block.subs.jalvedor_v2.settings.storage.JalvedorSettingsStorageDto).\n"
                      + " Expected:\n" + _infoBettingSettingsStorageDto + "\n"
                      + " Found:\n" + _existingBettingSettingsStorageDto);
            }
            // Expected shape of freebets: 14 columns with a TEXT id as the key, matching the
            // CREATE TABLE statement column for column.
            final Map<String, TableInfo.Column> _columnsFreebetStorageDto = new HashMap<String, TableInfo.Column>(14);
            _columnsFreebetStorageDto.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
            _columnsFreebetStorageDto.put("settingsId", new TableInfo.Column("settingsId", "INTEGER", true, 0, null, 1));
            _columnsFreebetStorageDto.put("amount", new TableInfo.Column("amount", "TEXT", true, 0, null, 1));
            _columnsFreebetStorageDto.put("expireDate", new TableInfo.Column("expireDate", "TEXT", true, 0, null, 1));
            _columnsFreebetStorageDto.put("minimalBetOdd", new TableInfo.Column("minimalBetOdd", "TEXT", false, 0, null, 1));
            _columnsFreebetStorageDto.put("maximalBetOdd", new TableInfo.Column("maximalBetOdd", "TEXT", false, 0, null, 1));
            _columnsFreebetStorageDto.put("betTypes", new TableInfo.Column("betTypes", "TEXT", true, 0, null, 1));
            _columnsFreebetStorageDto.put("lineType", new TableInfo.Column("lineType", "TEXT", false, 0, null, 1));
            _columnsFreebetStorageDto.put("sports", new TableInfo.Column("sports", "TEXT", true, 0, null, 1));
            _columnsFreebetStorageDto.put("tournaments", new TableInfo.Column("tournaments", "TEXT", true, 0, null, 1));
            _columnsFreebetStorageDto.put("eventIds", new TableInfo.Column("eventIds", "TEXT", true, 0, null, 1));
            _columnsFreebetStorageDto.put("channels", new TableInfo.Column("channels", "TEXT", true, 0, null, 1));
            _columnsFreebetStorageDto.put("offerId", new TableInfo.Column("offerId", "TEXT", true, 0, null, 1));
            _columnsFreebetStorageDto.put("playerOfferId", new TableInfo.Column("playerOfferId", "TEXT", true, 0, null, 1));
            final Set<TableInfo.ForeignKey> _foreignKeysFreebetStorageDto = new HashSet<TableInfo.ForeignKey>(1);
            // The arguments are the referenced table, the ON DELETE action, the ON UPDATE action,
            // then the local and the referenced columns. They mirror ON DELETE CASCADE and ON
            // UPDATE NO ACTION in createAllTables.
            _foreignKeysFreebetStorageDto.add(new TableInfo.ForeignKey("jalvedor_settings", "CASCADE", "NO ACTION", Arrays.asList("settingsId"), Arrays.asList("id")));
            final Set<TableInfo.Index> _indicesFreebetStorageDto = new HashSet<TableInfo.Index>(1);
            // false marks the index as not unique, so many freebets may share one settingsId. ASC
            // is the sort order of its single column.
            _indicesFreebetStorageDto.add(new TableInfo.Index("index_freebets_settingsId", false, Arrays.asList("settingsId"), Arrays.asList("ASC")));
            final TableInfo _infoFreebetStorageDto = new TableInfo("freebets", _columnsFreebetStorageDto, _foreignKeysFreebetStorageDto, _indicesFreebetStorageDto);
            final TableInfo _existingFreebetStorageDto = TableInfo.read(connection, "freebets");
            // A freebets table without its foreign key or its index also fails here, not only one
            // with different columns.
            if (!_infoFreebetStorageDto.equals(_existingFreebetStorageDto)) {
              return new RoomOpenDelegate.ValidationResult(false, "freebets(pm.tech.block.subs.jalvedor_v2.settings.storage.FreebetStorageDto).\n"
                      + " Expected:\n" + _infoFreebetStorageDto + "\n"
                      + " Found:\n" + _existingFreebetStorageDto);
            }
            // Expected shape of jalvedor_outcomes: 27 columns, no foreign keys or indices. Only
            // outcomeId is the key, so two rows with the same outcomeId cannot coexist.
            final Map<String, TableInfo.Column> _columnsJalvedorOutcomeStorageDto = new HashMap<String, TableInfo.Column>(27);
            _columnsJalvedorOutcomeStorageDto.put("outcomeId", new TableInfo.Column("outcomeId", "TEXT", true, 1, null, 1));
            _columnsJalvedorOutcomeStorageDto.put("outcomeIdOld", new TableInfo.Column("outcomeIdOld", "TEXT", true, 0, null, 1));
            _columnsJalvedorOutcomeStorageDto.put("eventId", new TableInfo.Column("eventId", "TEXT", true, 0, null, 1));
            _columnsJalvedorOutcomeStorageDto.put("sportId", new TableInfo.Column("sportId", "TEXT", true, 0, null, 1));
            _columnsJalvedorOutcomeStorageDto.put("categoryId", new TableInfo.Column("categoryId", "TEXT", true, 0, null, 1));
            _columnsJalvedorOutcomeStorageDto.put("marketType", new TableInfo.Column("marketType", "INTEGER", true, 0, null, 1));
            _columnsJalvedorOutcomeStorageDto.put("marketValues", new TableInfo.Column("marketValues", "TEXT", true, 0, null, 1));
            _columnsJalvedorOutcomeStorageDto.put("period", new TableInfo.Column("period", "INTEGER", true, 0, null, 1));
            _columnsJalvedorOutcomeStorageDto.put("subPeriod", new TableInfo.Column("subPeriod", "INTEGER", false, 0, null, 1));
            _columnsJalvedorOutcomeStorageDto.put("tradingType", new TableInfo.Column("tradingType", "INTEGER", true, 0, null, 1));
            _columnsJalvedorOutcomeStorageDto.put("outcomeType", new TableInfo.Column("outcomeType", "INTEGER", true, 0, null, 1));
            _columnsJalvedorOutcomeStorageDto.put("outcomeValues", new TableInfo.Column("outcomeValues", "TEXT", true, 0, null, 1));
            _columnsJalvedorOutcomeStorageDto.put("competitorsIds", new TableInfo.Column("competitorsIds", "TEXT", true, 0, null, 1));
            _columnsJalvedorOutcomeStorageDto.put("competitorsName", new TableInfo.Column("competitorsName", "TEXT", true, 0, null, 1));
            _columnsJalvedorOutcomeStorageDto.put("marketName", new TableInfo.Column("marketName", "TEXT", true, 0, null, 1));
            _columnsJalvedorOutcomeStorageDto.put("outcomeName", new TableInfo.Column("outcomeName", "TEXT", true, 0, null, 1));
            _columnsJalvedorOutcomeStorageDto.put("processingState", new TableInfo.Column("processingState", "TEXT", true, 0, null, 1));
            _columnsJalvedorOutcomeStorageDto.put("calculated_odds", new TableInfo.Column("calculated_odds", "TEXT", false, 0, null, 1));
            _columnsJalvedorOutcomeStorageDto.put("calculated_status", new TableInfo.Column("calculated_status", "INTEGER", false, 0, null, 1));
            _columnsJalvedorOutcomeStorageDto.put("calculated_eventStage", new TableInfo.Column("calculated_eventStage", "INTEGER", false, 0, null, 1));
            _columnsJalvedorOutcomeStorageDto.put("calculated_lineItemId", new TableInfo.Column("calculated_lineItemId", "TEXT", false, 0, null, 1));
            _columnsJalvedorOutcomeStorageDto.put("calculated_marketStatus", new TableInfo.Column("calculated_marketStatus", "INTEGER", false, 0, null, 1));
            _columnsJalvedorOutcomeStorageDto.put("latest_odds", new TableInfo.Column("latest_odds", "TEXT", true, 0, null, 1));
            _columnsJalvedorOutcomeStorageDto.put("latest_status", new TableInfo.Column("latest_status", "INTEGER", true, 0, null, 1));
            _columnsJalvedorOutcomeStorageDto.put("latest_eventStage", new TableInfo.Column("latest_eventStage", "INTEGER", false, 0, null, 1));
            _columnsJalvedorOutcomeStorageDto.put("latest_lineItemId", new TableInfo.Column("latest_lineItemId", "TEXT", false, 0, null, 1));
            _columnsJalvedorOutcomeStorageDto.put("latest_marketStatus", new TableInfo.Column("latest_marketStatus", "INTEGER", true, 0, null, 1));
            final Set<TableInfo.ForeignKey> _foreignKeysJalvedorOutcomeStorageDto = new HashSet<TableInfo.ForeignKey>(0);
            final Set<TableInfo.Index> _indicesJalvedorOutcomeStorageDto = new HashSet<TableInfo.Index>(0);
            final TableInfo _infoJalvedorOutcomeStorageDto = new TableInfo("jalvedor_outcomes", _columnsJalvedorOutcomeStorageDto, _foreignKeysJalvedorOutcomeStorageDto, _indicesJalvedorOutcomeStorageDto);
            final TableInfo _existingJalvedorOutcomeStorageDto = TableInfo.read(connection, "jalvedor_outcomes");
            if (!_infoJalvedorOutcomeStorageDto.equals(_existingJalvedorOutcomeStorageDto)) {
              return new RoomOpenDelegate.ValidationResult(false, "jalvedor_outcomes(pm.tech.block.subs.jalvedor_v2.outcome.JalvedorOutcomeStorageDto).\n"
                      + " Expected:\n" + _infoJalvedorOutcomeStorageDto + "\n"
                      + " Found:\n" + _existingJalvedorOutcomeStorageDto);
            }
            // Expected shape of jalvedor_user_input: 8 columns keyed by id. The latest_ amount and
            // bet type are NOT NULL while every calculated_ column may be null.
            final Map<String, TableInfo.Column> _columnsJalvedorUserInputEntity = new HashMap<String, TableInfo.Column>(8);
            // id is the only key. idempotencyKey is NOT NULL, but no index is declared for it, so
            // the schema does not force it to be unique.
            _columnsJalvedorUserInputEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
            _columnsJalvedorUserInputEntity.put("idempotencyKey", new TableInfo.Column("idempotencyKey", "TEXT", true, 0, null, 1));
            _columnsJalvedorUserInputEntity.put("latest_amount", new TableInfo.Column("latest_amount", "REAL", true, 0, null, 1));
            _columnsJalvedorUserInputEntity.put("latest_betTypeDto", new TableInfo.Column("latest_betTypeDto", "TEXT", true, 0, null, 1));
            _columnsJalvedorUserInputEntity.put("latest_selectedFreebetId", new TableInfo.Column("latest_selectedFreebetId", "TEXT", false, 0, null, 1));
            _columnsJalvedorUserInputEntity.put("calculated_amount", new TableInfo.Column("calculated_amount", "REAL", false, 0, null, 1));
            _columnsJalvedorUserInputEntity.put("calculated_betTypeDto", new TableInfo.Column("calculated_betTypeDto", "TEXT", false, 0, null, 1));
            _columnsJalvedorUserInputEntity.put("calculated_selectedFreebetId", new TableInfo.Column("calculated_selectedFreebetId", "TEXT", false, 0, null, 1));
            final Set<TableInfo.ForeignKey> _foreignKeysJalvedorUserInputEntity = new HashSet<TableInfo.ForeignKey>(0);
            final Set<TableInfo.Index> _indicesJalvedorUserInputEntity = new HashSet<TableInfo.Index>(0);
            final TableInfo _infoJalvedorUserInputEntity = new TableInfo("jalvedor_user_input", _columnsJalvedorUserInputEntity, _foreignKeysJalvedorUserInputEntity, _indicesJalvedorUserInputEntity);
            final TableInfo _existingJalvedorUserInputEntity = TableInfo.read(connection, "jalvedor_user_input");
            if (!_infoJalvedorUserInputEntity.equals(_existingJalvedorUserInputEntity)) {
              return new RoomOpenDelegate.ValidationResult(false, "jalvedor_user_input(pm.tech.block.subs.jalvedor_v2.input.JalvedorUserInputEntity).\n"
                      + " Expected:\n" + _infoJalvedorUserInputEntity + "\n"
                      + " Found:\n" + _existingJalvedorUserInputEntity);
            }
            // Reached only when all four tables matched their expected shapes.
            return new RoomOpenDelegate.ValidationResult(true, null);
         }
      };
      return _openDelegate;
   }

   @Override
   protected InvalidationTracker createInvalidationTracker() {
      // Both maps are empty because the schema has no FTS shadow tables and no views.
      final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
      final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
      // Observers are told about changes to these four table names. A table added to the schema
      // has to be added here too, or changes to it go unreported.
      return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "jalvedor_settings","freebets","jalvedor_outcomes","jalvedor_user_input");
   }

   // Empties every table of this database; the tables themselves stay.
   @Override
   public void clearAllTables() {
      // true tells Room that the schema has foreign keys, which freebets does through settingsId.
      super.performClear(true, "jalvedor_settings", "freebets", "jalvedor_outcomes", "jalvedor_user_input");
   }

   @Override
   public List getAutoMigrations(Map autoMigrationSpecs) {
      // No auto-migrations are defined, so the specs map passed in is never read and an empty list
      // comes back.
      return new ArrayList<>();
   }

   @Override
   public Set getRequiredAutoMigrationSpecs() {
      // Returns an empty set, since no auto-migration needs a spec object.
      final Set _autoMigrationSpecsSet = new HashSet<>();
      return _autoMigrationSpecsSet;
   }

   @Override
   protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
      // Maps each DAO interface to the converter classes that a static method on its
      // implementation reports. Room reads this map when it sets up the database.
      final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
      _typeConvertersMap.put(JalvedorSettingsStore.class, JalvedorDaoImpl.getRequiredConverters());
      _typeConvertersMap.put(JalvedorOutcomeStore.class, JalvedorOutcomeDaoImpl.emptyList());
      _typeConvertersMap.put(JalvedorUserInputDao.class, JalvedorUserInputDaoImpl.emptyUserInputs());
      return _typeConvertersMap;
   }

   /**
    * Returns one JalvedorOutcomeDaoImpl per database instance, cached in settingsDao.
    */
   @Override
   public JalvedorOutcomeStore getOutcomeDao() {
      // Fast path: once the field is set, callers get it back without taking the lock.
      if (settingsDao != null) {
         return settingsDao;
      } else {
        // Locks on the database instance, the same lock the other two getters use. Building one
        // DAO therefore briefly blocks the first call of the others.
        synchronized(this) {
          // Second check under the lock: if two threads both saw null, the one that gets the lock
          // second finds the field set and returns the same instance.
          if(settingsDao == null) {
            settingsDao = new JalvedorOutcomeDaoImpl(this);
          }
          return settingsDao;
        }
      }
   }

   /**
    * Returns one JalvedorDaoImpl per database instance, cached in userInputDao, using the same
    * double-checked locking.
    */
   @Override
   public JalvedorSettingsStore getBetDao() {
      // Fast path without the lock once the JalvedorDaoImpl exists.
      if (userInputDao != null) {
         return userInputDao;
      } else {
        synchronized(this) {
          // Only the first thread that gets the lock builds the object. Later ones return the
          // field as they find it.
          if(userInputDao == null) {
            // The implementation receives this database, which it works through.
            userInputDao = new JalvedorDaoImpl(this);
          }
          return userInputDao;
        }
      }
   }

   /**
    * Returns one JalvedorUserInputDaoImpl per database instance, cached in outcomeDao, using the
    * same double-checked locking.
    */
   @Override
   public JalvedorUserInputDao getSelectionDao() {
      // Fast path without the lock once the JalvedorUserInputDaoImpl exists.
      if (outcomeDao != null) {
         return outcomeDao;
      } else {
        synchronized(this) {
          // Only the first thread that gets the lock builds the object. Later ones return the
          // field as they find it.
          if(outcomeDao == null) {
            // The implementation receives this database, which it works through.
            outcomeDao = new JalvedorUserInputDaoImpl(this);
          }
          return outcomeDao;
        }
      }
   }
}
