// Stand-in for Ketch's download service (the Ketch downloader is not served here): the Retrofit
// interface the app creates its download client from. The app calls none of its methods, so it
// declares none.
package com.ketch.internal.network

interface DownloadService
