/*
 * Assembles a RagManager for Dagger from three inputs: a Context, a DocumentRepository and a
 * DocumentParser, each drawn from its own provider. Nothing is resolved at create time; the
 * providers are only stored, and every get reads all three again before calling the constructor.
 */
package com.dordevex.tool_neuron.repo;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RagManager_Factory implements Factory<RagManager> {
  private final Provider<Context> contextProvider;

  private final Provider<DocumentRepository> documentRepoProvider;

  private final Provider<DocumentParser> documentParserProvider;

  private RagManager_Factory(Provider<Context> contextProvider,
      Provider<DocumentRepository> documentRepoProvider,
      Provider<DocumentParser> documentParserProvider) {
    this.contextProvider = contextProvider;
    this.documentRepoProvider = documentRepoProvider;
    this.documentParserProvider = documentParserProvider;
  }

  @Override
  public RagManager get() {
    // Argument order must match the RagManager constructor: context, document repository, then
    // parser.
    return newInstance(contextProvider.get(), documentRepoProvider.get(), documentParserProvider.get());
  }

  public static RagManager_Factory create(Provider<Context> contextProvider,
      Provider<DocumentRepository> documentRepoProvider,
      Provider<DocumentParser> documentParserProvider) {
    return new RagManager_Factory(contextProvider, documentRepoProvider, documentParserProvider);
  }

  /**
   * Builds directly from ready instances, bypassing the providers.
   */
  public static RagManager newInstance(Context context, DocumentRepository documentRepo,
      DocumentParser documentParser) {
    return new RagManager(context, documentRepo, documentParser);
  }
}
