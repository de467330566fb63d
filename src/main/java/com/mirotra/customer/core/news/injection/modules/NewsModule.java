/*
 * Holds the service and base URL used to build news repositories; each provideNewsRepository call
 * builds a new NewsRepository from both.
 */
package com.mirotra.customer.core.news.injection.modules;

import repositories.NewsRepository;
import services.NewsService;

public class NewsModule {

   private final NewsService service;
   private final String baseUrl;

  public NewsModule(NewsService service, String baseUrl) {
    this.service = service;
    this.baseUrl = baseUrl;
  }

  NewsRepository provideNewsRepository() {
    return new NewsRepository(service, baseUrl);
  }

}
