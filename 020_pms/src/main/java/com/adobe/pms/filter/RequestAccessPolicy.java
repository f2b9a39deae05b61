package com.adobe.pms.filter;

import jakarta.ws.rs.core.PathSegment;

import java.util.List;
import java.util.Set;

/**
 * Centralized policy for request access control decisions.
 *
 * <p>This class defines which requests are public (login, logout,
 * login-type lookup), which GET endpoints are exempted from CSRF
 * checks (thread-dump export, code-profiler export) and which paths
 * skip the datastore check.  All paths are matched against the
 * canonical path (starting with "/").</p>
 */
class RequestAccessPolicy {

  /** Paths that require no authentication. */
  private final Set<String> publicPaths = Set.of(
      "/user/login",
      "/user/logout",
      "/settings/logintype"
  );

  /**
   * Endpoints that are exempt from CSRF header verification when
   * requested with {@code GET}.
   */
  private final Set<String> csrfExemptPaths = Set.of(
      "/instance/thread-dump-export",
      "/code-profiler/export-result"
  );

  /** Paths that skip datastore connectivity checks. */
  private final Set<String> datastoreCheckExemptPaths = Set.of(
      "/user/login",
      "/user/status",
      "/settings/discovery/multimonitor/status",
      "/settings/reset-pmt"
  );

  /**
   * Exact match on the canonical path with no prefix matching, so subpaths of a public path are
   * not public.
   */
  boolean isPublic(String resourcePath) {
    return publicPaths.contains(resourcePath);
  }

  /**
   * The exemption covers GET in any letter case only. Other methods on these paths still need the
   * CSRF header.
   */
  boolean isCsrfExempt(String httpMethod, String resourcePath) {
    return "GET".equalsIgnoreCase(httpMethod) && csrfExemptPaths.contains(resourcePath);
  }

  /**
   * Returns {@code true} if the given path is in the static datastore-check exemption list.
   */
  boolean isDatastoreCheckExempt(String resourcePath) {
    return datastoreCheckExemptPaths.contains(resourcePath);
  }

  /**
   * Build a canonical, leading-slash path from the resolved Jersey path segments.
   * Example: segments ["settings", "status"] → "/settings/status".
   * Empty segments are skipped; no segments give "/".
   */
  String canonicalPath(List<PathSegment> pathSegments) {
    // Path segments exclude matrix parameters, so "/user/login;x=1" still canonicalises to
    // "/user/login".
    if (pathSegments == null || pathSegments.isEmpty()) {
      return "/";
    }
    StringBuilder builder = new StringBuilder();
    for (PathSegment segment : pathSegments) {
      String segmentPath = segment.getPath();
      // Skipping empty segments folds a doubled or trailing slash. For example, ["user", "",
      // "login"] gives "/user/login".
      if (segmentPath != null && !segmentPath.isEmpty()) {
        builder.append('/').append(segmentPath);
      }
    }
    // When every segment is empty, the result is "/", the same as for no segments.
    return builder.length() == 0 ? "/" : builder.toString();
  }
}
