package campaign.flow

import pm.tech.block.games_regular.discovery.beans.common.CampaignLink

/**
 * Класс, передающий параметр в функцию обработки вместе с заданными строкой и типом
 * @property target Функция, которой необходимо обработать параметр
 * @property value Значение строки, по которой обрабатывается параметр
 * @property type Тип механизма, с помощью которого обрабатывается параметр
 * */
private class PairParamForwardSuspend(
    private val target: (String, CampaignLink.Type, CampaignLink.Param) -> Unit,
    private val value: String,
    private val type: CampaignLink.Type
) {

    /**
     * Метод класса, обрабатывающий параметр
     * @param s1 Первая строка, не используется
     * @param s2 Вторая строка, не используется
     * @param p Параметр, действие с которым необходимо осуществить
     * */
    suspend fun invokePairParam(s1: String, s2: String, p: CampaignLink.Param) {
        // Neither s1 nor s2 reaches target; only p changes between calls, while value and type
        // always stay those given to the constructor of this object.
        target.invoke(value, type, p)
    }
}
