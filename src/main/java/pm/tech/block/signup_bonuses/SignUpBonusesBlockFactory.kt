/*
 * Builds the sign-up bonuses block from an Appearance. It reads SignUpBonusParams from the
 * appearance bundle and turns them into the feature's starting bonus selection and promo code. It
 * then creates the feature in two stages through the creator factory. The block node holds a
 * Disposable that cancels the feature, the main bonuses block, and an analytics block that shares
 * the same view instance.
 */
package pm.tech.block.signup_bonuses

import app.component.AncestorInfo
import app.component.Node
import app.feature.factory.SignUpBonusesFeatureCreatorFactory
import app.header.component.Disposable
import app.image.ImageAdapter
import app.input.field.InputFieldAdapter
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import analytics.Analytics
import bounty.button.ButtonEntityAdapter
import app.component.param.Appearance
import app.signup.bonus.SignUpBonusService
import pm.tech.block.signup_common.SignUpBonusParams
import sdui.config.FieldValidatorFactory
import android.os.Build
import android.os.Bundle
import android.os.Parcelable

class SignUpBonusesBlockFactory(
    private val featureFactory: SignUpBonusesFeatureCreatorFactory,
    private val bonusChoiceResultRelay: SignUpBonusService,
    private val navigationDispatcher: EffectDispatcher,
    private val imageAdapter: ImageAdapter,
    private val inputFieldAdapter: InputFieldAdapter,
    private val buttonAdapter: ButtonEntityAdapter,
    private val fieldValidatorFactory: FieldValidatorFactory,
    private val analytics: Analytics
): BlockFactory {
    override fun create(param: Appearance, ancestorInfo: AncestorInfo): Node {
        // Without a bundle, or when the "signup_bonus" entry is missing or not a
        // SignUpBonusParams, the elvis below returns an empty Node, so no feature or view is
        // created.
        val bundle: Bundle? = param.bundle
        val params = if (bundle != null) {
            // The typed getParcelable overload is only available from API 33
            if (Build.VERSION.SDK_INT >= 33) {
                bundle.getParcelable("signup_bonus", SignUpBonusParams::class.java)
            } else {
                @Suppress("DEPRECATION")
                bundle.getParcelable<Parcelable>("signup_bonus") as? SignUpBonusParams
            }
        } else {
            null
        } ?: return Node()
        // The config must be a SignUpBonusesAppearanceConfig. Any other type throws
        // ClassCastException here, after the params check has passed.
        val config = param.config as SignUpBonusesAppearanceConfig
        val view = SignUpBonusesViewImpl()
        // The first create binds the relay and a validator built from the promo code field's
        // validation config. The second create sets the starting state: NNBonus looks up its
        // selection by nnId, PromoCodeBonus picks the promo code option, and Empty selects
        // nothing. Only PromoCodeBonus supplies a starting promo code. Otherwise the code is "",
        // and the field starts disabled.
        val feature = featureFactory.create(
            bonusChoiceResultRelay,
            fieldValidatorFactory.create(config.promoCodeFieldConfig.validation)
        ).create(
            selectedBonus = when(params) {
                is SignUpBonusParams.NNBonus -> config.findNnBonusSelection(params.nnId)
                is SignUpBonusParams.PromoCodeBonus -> config.findPromoCodeBonusClick()
                SignUpBonusParams.Empty -> null
            },
            initialPromoCode = (params as? SignUpBonusParams.PromoCodeBonus)?.promoCode ?: ""
        )
        // The view is passed both as the node's view and to the analytics block, so analytics sees
        // the same view the bonuses block renders into.
        return Node(
            listOf(
                Disposable { feature.cancel() },
                SignUpBonusesBlock(
                    feature,
                    view,
                    config,
                    navigationDispatcher,
                    imageAdapter,
                    inputFieldAdapter,
                    buttonAdapter
                ),
                SignUpAnalyticsBlock(view, analytics)
            ),
            view
        )
    }
}
