/*
 * Injects a PromoFragment with a PromoRepository obtained from a PromoModule. The builder must
 * receive a non-null module before build. Because inject asks the module again on each call, every
 * injection gets a new repository.
 */
package com.mirotra.customer.core.promo.injection.components;

import com.mirotra.customer.core.promo.fragments.PromoFragment;
import com.mirotra.customer.core.promo.fragments.PromoFragmentMembersInjector;
import com.mirotra.customer.core.promo.injection.modules.PromoModule;
import com.mirotra.customer.core.promo.injection.modules.PromoModuleProvidesFactory;

import dagger.internal.Preconditions;

public final class PromoFragmentComponent implements PromoComponent {
  private final PromoModule module;

  private PromoFragmentComponent(PromoModule module) {
    this.module = module;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(PromoFragment promoFragment) {
    injectMembers(promoFragment);
  }

  private PromoFragment injectMembers(PromoFragment instance) {
    PromoFragmentMembersInjector.injectRepository(instance, PromoModuleProvidesFactory.provideRepository(module));
    return instance;
  }

  public static final class Builder {
    private PromoModule module;

    private Builder() {
    }

    public Builder module(PromoModule module) {
      // A null module is rejected here, at the call, rather than later at build.
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public PromoComponent build() {
      // Fails when module was never called on this builder.
      Preconditions.checkBuilderRequirement(module, PromoModule.class);
      return new PromoFragmentComponent(module);
    }
  }
}
