package com.zalrozo.backup.restore.ui.ui.desktop.pair
