/*
 * Returns the ConfigRepository that UpdateModule.createUpdateRepository builds from the client and
 * config params, passed through u8.b_2.c and cast to that type.
 */
package update;

import api2.ConfigParams;
import api2.ConfigRepository;

import app.retrofit.RetrofitClient;

import u8.b_2;
import u8.c_2;

public abstract class UpdateApiWithParamProvider implements c_2 {
    public static ConfigRepository getUpdateApiWithParam(UpdateModule updateModule, RetrofitClient retrofitClient, ConfigParams configParams) {
        return (ConfigRepository) b_2.c(updateModule.createUpdateRepository(retrofitClient, configParams));
    }
}
