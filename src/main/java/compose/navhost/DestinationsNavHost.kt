/*
 * Hosts navigation for a graph through an engine. It first ties the graph to the controller while
 * the host stays composed. Then it lets the engine build the host, and inside that builder it adds
 * the graph's destinations and, recursively, those of each nested graph. Manual composable calls
 * are gathered from the caller's builder and shared across every level.
 */
package compose.navhost

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import app.navigation4.b_2
import app.navigation4.c_2
import androidx.navigation.NavHostController as m_2
import app.navigation6.j_2
import app.navigation6.k_2

/**
 * Default values are evaluated in order, so navController comes from whichever engine is passed
 * and startRoute comes from navGraph.
 */
@Composable
public fun DestinationsNavHost(
  navGraph: j_2,
  modifier: Modifier = Modifier,
  startRoute: rb0.l_2 = navGraph.i(),
  engine: k_2 = a(),
  navController: m_2 = engine.a(),
  dependenciesContainerBuilder: @Composable (DestinationScope<Any>.() -> Unit) = { },
  manualComposableCallsBuilder: c_2.() -> Unit = { },
) {
  RegisterNavGraphs(navGraph, navController)

  engine.b(
    modifier,
    navGraph.a(),
    startRoute,
    navController,
  ) {
    val manualComposableCalls = c_2(engine.type, navGraph)
    manualComposableCalls.manualComposableCallsBuilder()
    addNavGraphDestinations(engine, navGraph, navController, dependenciesContainerBuilder, manualComposableCalls.b())
  }
}

@Composable
private fun RegisterNavGraphs(navGraph: j_2, navController: m_2) {
  // The graph stays registered for this controller until it leaves the composition
  sb0.a_2.a.a(navController, navGraph)

  // This is keyed on navController: swapping in a new controller disposes the old effect, which
  // runs the removal for the old controller. The call above runs on every composition.
  DisposableEffect(navController) {
    onDispose {
      sb0.a_2.a.b(navController)
    }
  }
}

private fun androidx.navigation.NavGraphBuilder.addNavGraphDestinations(
  engine: k_2,
  navGraph: j_2,
  navController: m_2,
  dependenciesContainerBuilder: @Composable (DestinationScope<Any>.() -> Unit),
  manualComposableCalls: b_2,
) {
  for (destination in navGraph.d().values) {
    engine.d(this, destination, navController, dependenciesContainerBuilder, manualComposableCalls)
  }
  addNestedNavGraphs(engine, navGraph.h(), navController, dependenciesContainerBuilder, manualComposableCalls)
}

private fun androidx.navigation.NavGraphBuilder.addNestedNavGraphs(
  engine: k_2,
  nestedNavGraphs: List<j_2>,
  navController: m_2,
  dependenciesContainerBuilder: @Composable (DestinationScope<Any>.() -> Unit),
  manualComposableCalls: b_2,
) {
  // This function and addNavGraphDestinations call each other, so graphs can nest to any depth,
  // and each nested graph is filled inside its own engine.c builder.
  for (nestedNavGraph in nestedNavGraphs) {
    engine.c(this, nestedNavGraph) {
      addNavGraphDestinations(engine, nestedNavGraph, navController, dependenciesContainerBuilder, manualComposableCalls)
    }
  }
}
