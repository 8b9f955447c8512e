/*
 * RefreshListener that turns each onRefresh into a refresh(true) call on its Youtube30378 owner.
 */
package com.mivorio.dev86290.app208700;

final class RefreshCallback
  implements RefreshListener
{
  final Youtube30378 owner;
  
  RefreshCallback(Youtube30378 owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void onRefresh()
  {
    this.owner.refresh(true);
  }
}
