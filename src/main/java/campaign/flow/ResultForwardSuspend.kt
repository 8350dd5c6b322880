package campaign.flow

import pm.tech.block.games_regular.discovery.beans.common.CampaignLink

/**
 * Класс, передающий параметр в функцию обработки вместе с заданными строкой и типом
 * @property target Функция, которой необходимо обработать параметр
 * @property value Значение строки, по которой обрабатывается параметр
 * @property type Тип механизма, с помощью которого обрабатывается параметр
 * */
private class ResultForwardSuspend(
    private val target: (String, CampaignLink.Type, CampaignLink.Param) -> Unit,
    private val value: String,
    private val type: CampaignLink.Type
) {

    /**
     * Метод класса, обрабатывающий параметр
     * @param r Параметр, действие с которым необходимо осуществить
     * */
    suspend fun invokeResult(
        r: CampaignLink.Param.ContentParam
    ) {
        // The ContentParam reaches target as a plain CampaignLink.Param, with the same stored
        // value and type as every other call; target must tell its kind itself.
        target.invoke(value, type, r)
    }
}
