/*
 * Wires the news screen's dependencies: a Builder collects the required NewsModule, build()
 * creates the component, and inject() gives a NewsFragment a repository obtained through
 * NewsRepositoryFactory from that module. Each inject call asks the module again, so every
 * injected fragment gets a new repository instance.
 */
package com.mirotra.customer.core.news.injection.components;

import com.mirotra.customer.core.news.fragments.NewsFragment;
import com.mirotra.customer.core.news.fragments.NewsFragmentInjector;
import com.mirotra.customer.core.news.injection.modules.NewsModule;
import com.mirotra.customer.core.news.injection.modules.NewsRepositoryFactory;

import dagger.internal.Preconditions;

public final class NewsComponentImpl implements NewsComponent {
  private final NewsModule newsModule;

  private NewsComponentImpl(NewsModule newsModuleParam) {
    this.newsModule = newsModuleParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  private NewsFragment injectFragment(NewsFragment instance) {
    NewsFragmentInjector.injectRepository(instance, NewsRepositoryFactory.provideNewsRepository(newsModule));
    return instance;
  }

  @Override
  public void inject(NewsFragment newsFragment) {
    injectFragment(newsFragment);
  }

  public static final class Builder {
    private NewsModule newsModule;

    private Builder() {
    }

    public NewsComponent build() {
      // Fails if setNewsModule was never called, so a component cannot exist without a module.
      Preconditions.checkBuilderRequirement(newsModule, NewsModule.class);
      return new NewsComponentImpl(newsModule);
    }

    public Builder setNewsModule(NewsModule newsModuleParam) {
      // Null is rejected here, when it is set, rather than later at build.
      this.newsModule = Preconditions.checkNotNull(newsModuleParam);
      return this;
    }
  }
}
