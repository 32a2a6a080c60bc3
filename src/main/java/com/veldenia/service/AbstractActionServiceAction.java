/*
 * Base for actions registered with an ActionService; it holds the owning service and shares that
 * service's logger.
 */
package com.veldenia.service;

import org.slf4j.Logger;

public abstract class AbstractActionServiceAction<T extends ActionService>
    implements ActionService.Action {

  public AbstractActionServiceAction(T service) {
    _parentService = service;
    _logger = service.getLogger();
  }

  protected Logger _logger;
  protected T _parentService;
}
